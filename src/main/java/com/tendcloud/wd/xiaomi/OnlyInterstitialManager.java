/*
 * Follows the same flow as the listener-taking interstitial, with two differences: the worker is
 * made on demand inside showAd, and shows are counted under their own key. Its callbacks reach a
 * listener only if setAdListener was called, since WdWrapper.initInterstitialAd2 passes none, and
 * each forward checks for null. destroyAd recycles the worker when one was made.
 */
package com.tendcloud.wd.xiaomi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.tendcloud.wd.ad.OnlyInterstitialWrapper;
import com.tendcloud.wd.util.WdLog;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Interstitial placement with no listener of the game: nothing calls its initAD, so showAd
 * creates the worker itself.
 */
public class OnlyInterstitialManager extends OnlyInterstitialWrapper {

    /**
     * Created on the first showAd while still null.
     */
    private IAdWorker mInterstitialAd;

    /**
     * Stores the activity weakly, so the activity must outlive the first showAd, which reads it to
     * build the worker.
     */
    protected OnlyInterstitialManager(Activity activity, String adId, String openId, int limit, int param) {
        super();
        init(activity, adId, openId, limit, param);
    }

    /**
     * Defaults are a null id and activity and a 0 limit and param; with limit 0, every showAd is
     * refused.
     */
    public static class Builder {

        private Activity activity;
        private String adId;
        private String openId;
        private int limit;
        private int param;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setParam(int param) {
            this.param = param;
            return this;
        }

        public OnlyInterstitialManager build() {
            return new OnlyInterstitialManager(this);
        }
    }

    public OnlyInterstitialManager(Builder builder) {
        this(builder.activity, builder.adId, builder.openId, builder.limit, builder.param);
    }

    @Override
    public boolean showAd() {
        // Creating the worker before the checks lets the first call both build the worker and show
        // the ad.
        if (mInterstitialAd == null) {
            initAD();
        }
        if (!canShow || mInterstitialAd == null || TextUtils.isEmpty(mAdId)) {
            WdLog.loge("插屏广告展示失败");
            return false;
        }
        // "_interstitial2_" keeps this count apart from the other interstitial's, so each has its
        // own daily limit even with the same param.
        if (!countDailyShow("_interstitial2_")) {
            return false;
        }
        // The outcome arrives through the MimoAdListener callbacks.
        mInterstitialAd.loadAndShow(mAdId);
        return true;
    }

    @Override
    public void initAD() {
        mInterstitialAd = AdWorkerFactory.getAdWorker(mActivity.get(), (ViewGroup) mActivity.get().getWindow().getDecorView(), new MimoAdListener() {
            @Override
            public void onAdPresent() {
                // mListener stays null unless the game calls setAdListener, so these forwards
                // often do nothing.
                if (mListener != null) {
                    mListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (mListener != null) {
                    mListener.onAdClick(true);
                }
            }

            @Override
            public void onStimulateSuccess() {
            }

            @Override
            public void onAdDismissed() {
                if (mListener != null) {
                    mListener.onAdClose();
                }
            }

            @Override
            public void onAdFailed(String s) {
                // Records only the last load outcome; showAd does not consult it.
                isAdReady = false;
                if (mListener != null) {
                    mListener.onAdFailed(s);
                }
            }

            @Override
            public void onAdLoaded(int i) {
                isAdReady = true;
                if (mListener != null) {
                    mListener.onAdReady();
                }
            }
        }, AdType.AD_INTERSTITIAL);
    }

    @Override
    public void destroyAd(Activity activity) {
        // Does nothing if showAd was never called, because the worker is only made there.
        if (mInterstitialAd != null) {
            mInterstitialAd.recycle();
        }
    }
}
