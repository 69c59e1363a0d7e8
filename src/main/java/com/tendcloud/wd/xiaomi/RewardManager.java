/*
 * Builds a reward video placement from a Builder through the shared init. initAD must run first:
 * it creates the MiMo rewarded-video worker over the decor view and forwards the worker's
 * callbacks to the game's listener and to isAdReady. showAd checks the flags, counts today's show
 * under a reward key, then loads and shows. The reward arrives as onAdClick(true), the same call a
 * real click makes, so the listener alone cannot tell them apart. destroyAd recycles the worker.
 */
package com.tendcloud.wd.xiaomi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.util.WdLog;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Reward video placement: the MiMo worker shows over the activity's decor view.
 */
public class RewardManager extends RewardWrapper {

    /**
     * Null until initAD runs; showAd returns false while it is null.
     */
    private IAdWorker mRewardAd;

    protected RewardManager(Activity activity, String adId, String openId, int limit, int param) {
        super();
        init(activity, adId, openId, limit, param);
    }

    /**
     * An unset limit stays 0, and countDailyShow refuses every show at limit 0.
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

        public RewardManager build() {
            return new RewardManager(this);
        }
    }

    public RewardManager(Builder builder) {
        this(builder.activity, builder.adId, builder.openId, builder.limit, builder.param);
    }

    @Override
    public boolean showAd() {
        // Any failed check returns false before the day's count changes.
        if (!canShow || mRewardAd == null || TextUtils.isEmpty(mAdId)) {
            WdLog.loge("激励视频广告展示失败");
            return false;
        }
        // The show is counted under today's yyyyMMdd text plus "_reward_" plus the param. Because
        // the count lives in preferences, new RewardManagers with the same param share it.
        if (!countDailyShow("_reward_")) {
            return false;
        }
        // The outcome arrives through the MimoAdListener callbacks.
        mRewardAd.loadAndShow(mAdId);
        return true;
    }

    @Override
    public void initAD() {
        // AD_REWARDED_VIDEO at the end is what sets this worker apart from the interstitial ones.
        mRewardAd = AdWorkerFactory.getAdWorker(mActivity.get(), (ViewGroup) mActivity.get().getWindow().getDecorView(), new MimoAdListener() {
            @Override
            public void onAdPresent() {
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
                // The reward reaches the game as a successful click.
                if (mListener != null) {
                    mListener.onAdClick(true);
                }
            }

            @Override
            public void onAdDismissed() {
                if (mListener != null) {
                    mListener.onAdClose();
                }
            }

            @Override
            public void onAdFailed(String s) {
                // Records only the last load outcome; nothing here reads it.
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
        }, AdType.AD_REWARDED_VIDEO);
    }

    @Override
    public void destroyAd(Activity activity) {
        // Does nothing when initAD never ran.
        if (mRewardAd != null) {
            mRewardAd.recycle();
        }
    }
}
