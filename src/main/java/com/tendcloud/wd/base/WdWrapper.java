/*
 * Defines the base that each channel's wrapper extends. init keeps the application weakly and sets
 * log debugging, and initAdSDK either inits the ad SDK at once or first asks for permissions. The
 * init method for each ad kind builds a wrapper through the subclass's factory method and keeps it
 * for the matching destroy call. The permission answer mPermission is shared with subclasses: a
 * grant runs initSDK, and a denial reports the permission through the listener saved by initAdSDK.
 * Pay, lifecycle, market and quit calls are left wholly to the subclass.
 */
package com.tendcloud.wd.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tendcloud.wd.ad.AdWrapper;
import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.ad.OnlyInterstitialWrapper;
import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.grant.PermissionsResultAction;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.listener.WPayListener;
import com.tendcloud.wd.util.WdLog;

import java.lang.ref.WeakReference;

/**
 * What a channel's wrapper does for the game: init, ads, pay and the activity's lifecycle.
 */
public abstract class WdWrapper {

    /**
     * Held weakly so the wrapper does not keep the Application alive; set only by init, so it
     * stays null until init runs.
     */
    protected WeakReference<Context> mContext;
    protected boolean hasInitAdSDK;
    /**
     * Set by initAdSDK and read by the denial callback; it is null until initAdSDK runs, which is
     * why onDenied checks it.
     */
    protected WDListener _Listener;
    /**
     * Saved by initPay for the subclass's pay code; initPay stores whatever it gets, null
     * included.
     */
    protected WPayListener mWPayListener;

    /**
     * Only the latest wrapper of each kind is kept: a second initBanner replaces the first, so
     * onBannerDestroy then reaches only the second. The same holds for the other three fields.
     */
    private BannerWrapper mBannerWrapper;
    private InterstitialWrapper mInterstitialWrapper;
    private OnlyInterstitialWrapper mOnlyInterstitialWrapper;
    private RewardWrapper mRewardWrapper;

    /**
     * The answer to getPermissions: the ad SDK inits once every permission is granted.
     */
    protected PermissionsResultAction mPermission = new PermissionsResultAction() {
        @Override
        public void onGranted() {
            initSDK();
        }

        @Override
        public void onDenied(String permission) {
            // A denial is reported with showSuccess false, param -1 and the denied permission as
            // the message, e.g. false, -1, READ_EXTERNAL_STORAGE.
            WdLog.loge("permission denied:" + permission);
            if (_Listener != null) {
                _Listener.onShowMsg(false, -1, permission);
            }
        }
    };

    public void init(Application application, boolean isDebug) {
        mContext = new WeakReference<Context>(application);
        WdLog.setDebug(isDebug);
    }

    /**
     * The splash asks for the permissions itself once the SDK answers; any other screen asks first.
     */
    public void initAdSDK(Activity activity, boolean isSplash, WDListener listener) {
        _Listener = listener;
        if (isSplash) {
            initSDK();
        } else {
            // initSDK is not called on this branch; the only other call to it in this class comes
            // from mPermission.onGranted.
            getPermissions(activity);
        }
    }

    public void initPay(WPayListener payListener) {
        mWPayListener = payListener;
    }

    public BannerWrapper initBanner(Activity activity, String posID, String openId, int gravity, int num, WDListener listener) {
        // Assigns and returns in one step: the object the subclass builds is the same one later
        // passed to destroyAd by onBannerDestroy.
        return mBannerWrapper = getBannerWrapper(activity, posID, openId, gravity, num, listener);
    }

    public InterstitialWrapper initInterstitialAd(Activity activity, String posID, String openId, int orientation, int num, WDListener listener) {
        return mInterstitialWrapper = getInterstitialWrapper(activity, posID, openId, orientation, num, listener);
    }

    public OnlyInterstitialWrapper initInterstitialAd2(Activity activity, String posID, String openId, int orientation, int num) {
        return mOnlyInterstitialWrapper = getOnlyInterstitialWrapper(activity, posID, openId, orientation, num);
    }

    public RewardWrapper initReward(Activity activity, String posID, String openId, int orientation, int num, WDListener listener) {
        return mRewardWrapper = getRewardWrapper(activity, posID, openId, orientation, num, listener);
    }

    public void onBannerDestroy(Activity activity) {
        destroy(mBannerWrapper, activity);
    }

    public void onInterstitialAdDestroy(Activity activity) {
        destroy(mInterstitialWrapper, activity);
    }

    public void onInterstitialAd2Destroy(Activity activity) {
        destroy(mOnlyInterstitialWrapper, activity);
    }

    public void onRewardDestroy(Activity activity) {
        destroy(mRewardWrapper, activity);
    }

    /**
     * Shared by the four destroy methods; a kind that was never initialised leaves its field null,
     * and the call then does nothing.
     */
    private void destroy(AdWrapper wrapper, Activity activity) {
        if (wrapper != null) {
            wrapper.destroyAd(activity);
        }
    }

    protected abstract void getPermissions(Activity activity);

    public abstract String[] getPermissionsArrays();

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Called directly for the splash and from mPermission.onGranted otherwise, so on the splash
     * path it can run before any permission is granted.
     */
    public abstract void initSDK();

    public abstract InterstitialWrapper getInterstitialWrapper(Activity activity, String posID, String openId, int orientation, int cacheNum, WDListener listener);

    public abstract OnlyInterstitialWrapper getOnlyInterstitialWrapper(Activity activity, String posID, String openId, int orientation, int cacheNum);

    public abstract BannerWrapper getBannerWrapper(Activity activity, String posID, String openId, int gravity, int bannerAD_InitNum, WDListener listener);

    public abstract RewardWrapper getRewardWrapper(Activity activity, String posID, String openId, int orientation, int rewardAD_InitNum, WDListener listener);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onQuitGame(Activity activity);

    public abstract void jump2Market();

    public abstract void pay(Activity activity, String buyName, String buyDesc, int price, int method);
}
