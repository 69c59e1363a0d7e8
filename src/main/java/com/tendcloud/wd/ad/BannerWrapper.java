/*
 * Adds a gravity to the shared placement state, along with the banner-only calls: a message hook,
 * a load and a close.
 */
package com.tendcloud.wd.ad;

import android.app.Activity;

public abstract class BannerWrapper extends AdWrapper {

    /**
     * Holds the raw gravity argument, stored after the base init has filled the shared fields.
     */
    protected int mGravity;

    protected void init(Activity activity, String adId, String openId, int limit, int param, int gravity) {
        init(activity, adId, openId, limit, param);
        mGravity = gravity;
    }

    public abstract void showMsg(boolean showSuccess, String msg);

    public abstract void loadAd();

    public abstract void closeBanner();
}
