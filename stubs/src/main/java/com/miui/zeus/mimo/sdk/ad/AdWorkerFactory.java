// Stand-in for Xiaomi's MiMo ad SDK, which no registry serves: a worker shows a plain "AD" view in
// a banner's container and reports through the listener at once; other ads present and close.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    public static IAdWorker getAdWorker(final Context context, final ViewGroup container, final MimoAdListener listener, final AdType adType) {
        return new IAdWorker() {
            private TextView mView;

            @Override
            public void loadAndShow(String adId) {
                if (!MimoSdk.isSdkReady() || TextUtils.isEmpty(adId)) {
                    listener.onAdFailed(MimoSdk.isSdkReady() ? "empty ad id" : "sdk not ready");
                    return;
                }
                listener.onAdLoaded(1);
                if (adType == AdType.AD_BANNER) {
                    mView = new TextView(context);
                    mView.setText("AD");
                    mView.setGravity(Gravity.CENTER);
                    mView.setTextColor(Color.WHITE);
                    mView.setBackgroundColor(Color.DKGRAY);
                    container.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                listener.onAdPresent();
                // Here a video's reward and every interstitial's or video's close come right after
                // it shows; the MiMo SDK waits for the user to watch and close the ad.
                if (adType == AdType.AD_REWARDED_VIDEO) {
                    listener.onStimulateSuccess();
                }
                if (adType != AdType.AD_BANNER) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void recycle() {
                if (mView != null) {
                    container.removeView(mView);
                    mView = null;
                }
            }
        };
    }
}
