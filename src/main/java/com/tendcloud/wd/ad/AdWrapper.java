package com.tendcloud.wd.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.WdUtils;

import java.lang.ref.WeakReference;

/**
 * What every ad placement keeps: its activity, id, param, data and listener.
 */
public abstract class AdWrapper {

    protected WeakReference<Activity> mActivity;
    protected String mAdId;
    protected int mParam;
    protected AdBean mAdBean;
    protected WDListener mListener;
    protected boolean canShow;
    protected boolean isAdReady;

    protected void init(Activity activity, String adId, String openId, int limit, int param) {
        mActivity = new WeakReference<>(activity);
        mAdId = adId;
        mParam = param;
        mAdBean = new AdBean(limit);
        canShow = true;
    }

    /**
     * Counts one show of today under type + mParam in the "wd_share" preferences; false, with
     * nothing counted, once the limit is reached (-1: no limit).
     */
    protected boolean countDailyShow(String type) {
        String date = WdUtils.getCurrentDay() + type + mParam;
        SharedPreferences wd_share = mActivity.get().getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        int count = wd_share.getInt(date, 0);
        int limit = mAdBean.getLimit();
        if (count >= limit && limit != -1) {
            return false;
        }
        wd_share.edit().putInt(date, count + 1).apply();
        return true;
    }

    public void setAdListener(WDListener listener) {
        mListener = listener;
    }

    public abstract void initAD();

    public abstract boolean showAd();

    public abstract void destroyAd(Activity activity);
}
