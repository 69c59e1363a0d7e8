/*
 * Shows a banner ad inside a FrameLayout that it adds on top of the activity's decor view, sized
 * from a manifest meta-data value. Construction runs init, then initSize, then builds the
 * container, so the container's size and gravity come from the state those two steps set. Each
 * showAd call checks a per-day counter kept in the "wd_share" preferences. It then recycles any
 * previous ad worker, creates a new one bound to the container, and asks it to load and show
 * mAdId. Ad SDK callbacks update isAdReady and are forwarded to mListener.
 */
package com.tendcloud.wd.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;
import com.tendcloud.wd.xiaomi.util.DensityUtils;
import com.xiaomi.ad.common.pojo.AdType;

public class BannerManager extends BannerWrapper {


    /**
     * Current ad worker. It is null until initAD succeeds and again after removeBanner, so every
     * use checks it for null.
     */
    private IAdWorker mBannerAd;

    /**
     * Created once in the constructor and kept attached to the decor view; removeBanner only
     * empties it and never detaches it.
     */
    private FrameLayout mBannerContainer;
    /**
     * Same value as ViewGroup.LayoutParams.MATCH_PARENT, so a configured width of -1 is passed
     * through as full width and is not converted from dp.
     */
    private static final int MATCH_PARENT = -1;

    /**
     * Default size in dp, kept when banner_size is missing or has no '*'.
     */
    protected int mWidth = 300;
    protected int mHeight = 60;

    protected BannerManager(Activity activity, String adId, String openId, int limit, int param, int gravity) {
        super();

        // init comes first because initSize and the container setup read mActivity and mGravity
        // from the state it stores.
        init(activity, adId, openId, limit, param, gravity);

        initSize();

        mBannerContainer = new FrameLayout(activity);
        Context context = mActivity.get().getApplicationContext();
        FrameLayout.LayoutParams layoutParams;
        // With banner_size "-1*60" the width stays MATCH_PARENT and only the height goes through
        // DensityUtils.dp2px. Any other width is converted the same way as the height.
        if (mWidth == MATCH_PARENT) {
            WdLog.loge("---banner 宽度全屏");
            layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, DensityUtils.dp2px(context, mHeight));
        } else {
            WdLog.loge("---banner 宽度自定义");
            layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, mWidth), DensityUtils.dp2px(context, mHeight));
        }
        layoutParams.gravity = mGravity;
        mBannerContainer.setLayoutParams(layoutParams);

        ((ViewGroup) activity.getWindow().getDecorView()).addView(mBannerContainer);
    }

    /**
     * Collects the constructor arguments. Unset fields keep Java defaults (null or 0), and build
     * passes them straight to the constructor.
     */
    public static class Builder {

        private Activity activity;
        private String adId;
        private String openId;
        private int limit;
        private int param;
        private int gravity;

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

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public BannerManager build() {
            return new BannerManager(this);
        }

    }


    public BannerManager(Builder builder) {
        this(builder.activity, builder.adId, builder.openId, builder.limit, builder.param, builder.gravity);
    }

    private void initSize() {
        String bannerSize = WdUtils.getMETA_Data(mActivity.get(), "banner_size");
        if (TextUtils.isEmpty(bannerSize)) {
            WdLog.loge("---bannerSize is empty");
        } else {
            if (!bannerSize.contains("*")) {
                WdLog.loge("---\"banner_size\" in AndroidManifest.xml file is incorrectly configured: do not contain '*'.");
            } else {

                // Expects "width*height"; for example "320*50" gives mWidth 320 and mHeight 50.
                // split takes a regex, so '*' is escaped. Both parts must parse as integers and a
                // second part must exist, or parseInt or the array index throws out of the
                // constructor.
                String[] strings = bannerSize.split("\\*");
                mWidth = Integer.parseInt(strings[0]);
                mHeight = Integer.parseInt(strings[1]);
            }
        }
        WdLog.loge("Banner 尺寸 width:" + mWidth + "---height:" + mHeight);
    }

    @Override
    public void showMsg(boolean showSuccess, String msg) {

    }

    @Override
    public void loadAd() {

    }

    @Override
    public boolean showAd() {
        // Key is per day and per mParam, so each placement gets its own count, which restarts when
        // getCurrentDay returns a new day.
        String date = WdUtils.getCurrentDay() + "_banner_" + mParam;
        SharedPreferences wd_share = mActivity.get().getSharedPreferences("wd_share", Context.MODE_PRIVATE);

        int count = wd_share.getInt(date, 0);
        int limit = mAdBean.getLimit();

        if (mAdBean.isFree()) {
            int coins = wd_share.getInt("public_coins_" + date, 0);
            // A limit of -2 means three free shows per key. For example, coins 0, 1 and 2 pass,
            // and the fourth call sees 3 and reports "3" through showMsg. Free shows are counted
            // under "public_coins_" plus the same key.
            int coinLimit = limit == -2 ? 3 : limit;
            if (coins < coinLimit) {
                //免费的
                wd_share.edit().putInt("public_coins_" + date, coins + 1).apply();
                if (mListener != null) {
                    mListener.onAdClick(true);
                    return true;

                }
            } else {
                showMsg(false, "3");
            }
        } else {
            // A limit of -1 disables the cap. Otherwise, with limit 5, counts 0 to 4 may show, and
            // the call that reads 5 returns false without showing.
            if (count >= limit && limit != -1) {
                return false;
            } else {

                if (mActivity.get() == null) {
                    WdLog.loge("activity对象为空，Banner广告展示失败");
                    showMsg(false, "activity对象为空，Banner广告初始化失败");
                    return false;
                }

                if (!canShow) {
                    WdLog.loge("数据还未请求到，Banner广告展示失败");
                    showMsg(false, "数据还未请求到，Banner广告展示失败");
                    return false;
                }

                // The count is raised before the worker is created and loaded, so a show that
                // later fails still counts toward the limit.
                wd_share.edit().putInt(date, count + 1).apply();
                WdLog.loge("BannerAd.showAd方法调用成功");

                // Recycles the previous worker and clears the container first, so the container
                // never holds views from an earlier worker.
                removeBanner();

                // initAD catches its own exceptions, leaving mBannerAd null on failure, and the
                // next check handles that.
                initAD();

                if (mBannerAd == null) {
                    WdLog.loge("BannerAd广告加载失败，BannerAd为空");
                    return false;
                }

                if (TextUtils.isEmpty(mAdId)) {
                    WdLog.loge("BannerAd广告加载失败，mAdId为空");
                    return false;
                }

                try {
                    // The result arrives later through the listener set up in initAD, not through
                    // this call.
                    mBannerAd.loadAndShow(mAdId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return false;
    }

    @Override
    public void initAD() {

        try {
            // Binds the worker to mBannerContainer so the SDK renders into it. The listener reads
            // mListener when each callback fires, so mListener may be set after initAD.
            mBannerAd = AdWorkerFactory.getAdWorker(mActivity.get(), mBannerContainer, new MimoAdListener() {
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

                }

                @Override
                public void onAdDismissed() {

                    if (mListener != null) {
                        mListener.onAdClose();
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    // isAdReady is cleared before mListener hears of the failure, so a listener
                    // that checks readiness sees false.
                    isAdReady = false;

                    loadAd();

                    if (mListener != null) {
                        mListener.onAdFailed(s);
                    }
                }

                @Override
                public void onAdLoaded(int i) {

                    // isAdReady is set before onAdReady fires, so the listener can rely on it
                    // inside that callback.
                    isAdReady = true;
                    if (mListener != null) {
                        mListener.onAdReady();
                    }

                }
            }, AdType.AD_BANNER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyAd(Activity activity) {
        // Recycles the worker but keeps the reference and the container's views; removeBanner also
        // clears both.
        if (mBannerAd != null) {
            try {
                mBannerAd.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void closeBanner() {
        removeBanner();
    }

    public void removeBanner() {
        // Can run when nothing is shown, since the container always exists and the worker is
        // null-checked. Nulling the worker makes a later destroyAd skip recycling.
        mBannerContainer.removeAllViews();

        if (mBannerAd != null) {
            try {
                mBannerAd.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mBannerAd = null;
        }

    }

}
