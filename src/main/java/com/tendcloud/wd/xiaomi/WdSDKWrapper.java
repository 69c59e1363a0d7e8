/*
 * Adapts the WdWrapper base to two SDKs: MimoSdk for ads and HyDJ for payments. init reads the
 * HyDJ id and key from manifest meta-data and starts HyDJ, while initSDK starts MimoSdk and
 * reports the outcome through _Listener and hasInitAdSDK. Each ad factory method builds a manager
 * through its Builder from the position id, a cache limit, an orientation or gravity and an
 * optional openId. pay parses the charge point from buyDesc and shows a PayDialog. When the user
 * picks a channel, it builds a HyDJ Purchase and routes it to the matching channel method, whose
 * callbacks report to mWPayListener, which must be set before pay is called.
 */
package com.tendcloud.wd.xiaomi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.ad.OnlyInterstitialWrapper;
import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.base.WdWrapper;
import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.AppMarketUtils;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;
import com.xiaomi.hy.dj.PayResultCallback;
import com.xiaomi.hy.dj.purchase.Purchase;
import com.xiaomi.hy.dj.purchase.RepeatPurchase;
import com.xiaomi.hy.dj.purchase.UnrepeatPurchase;

public class WdSDKWrapper extends WdWrapper {

    /**
     * Holds the latest dialog. Each pay() call's callbacks dismiss that call's own dialog.
     */
    private PayDialog mPayDialog;
    private static final String APP_KEY = "fake_app_key";    //在小米开发者联盟注册应用时，生成的 MiMOKey
    private static final String APP_TOKEN = "fake_app_token";//在小米开发者联盟注册应用时，生成的 MiMOToken

    /**
     * 支付类型 不支付
     */
    public final static int PAY_NONE = 0;
    /**
     * 支付类型 阿里支付
     */
    public final static int PAY_ALI = 1;
    /**
     * 支付类型 微信支付
     */
    public final static int PAY_WECHAT = 2;
    /**
     * 支付类型 QQ支付
     */
    public final static int PAY_QQ = 3;
    private int mPayType = PAY_NONE;

    @Override
    protected void getPermissions(Activity activity) {
        // Any exception from the permission request is logged and swallowed, so a failure here
        // never propagates to the caller.
        try {
            WdLog.loge("WdSDKWrapper--getPermissions");
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
                    getPermissionsArrays(), mPermission);
        } catch (Exception e) {
            WdLog.loge("getPermissions", e);
        }
    }

    @Override
    public String[] getPermissionsArrays() {
        // Four runtime permissions are requested by getPermissions; a new array is built on each
        // call.
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system's grant results to the same PermissionsManager singleton that issued
        // the request in getPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void init(Application application, boolean isDebug) {
        // Base initialization runs first, before any meta-data check, so it still happens when the
        // checks below return early.
        super.init(application, isDebug);
        String app_id = WdUtils.getMETA_Data(application, "xiaomi_app_id");
        String app_key = WdUtils.getMETA_Data(application, "xiaomi_app_key");
        // Only the presence of '=' is checked. On failure the method returns without calling
        // HyDJ.init, so payments stay uninitialized.
        if (!app_id.contains("=")) {
            WdLog.loge("xiaomi_app_id 格式错误，必须以'id='开头");
            return;
        }
        if (!app_key.contains("=")) {
            WdLog.loge("xiaomi_app_key 格式错误，必须以'key='开头");
            return;
        }
        // Keeps the text after the first '=': "id=12345" gives indexOf 2 and substring(3) =
        // "12345"; "id=a=b" gives "a=b"; "id=" gives an empty string, which is passed on
        // unchecked.
        app_id = app_id.substring(app_id.indexOf("=") + 1);
        // The key is trimmed the same way; unlike the id, it is not logged.
        app_key = app_key.substring(app_key.indexOf("=") + 1);
        WdLog.loge("app_id:" + app_id);

        // The init result is only logged; nothing records whether HyDJ is ready before pay uses
        // HyDJ.getInstance().
        HyDJ.init(application, app_id, app_key, new InitCallback() {

            @Override
            public void onInitCompleted() {
                WdLog.loge("init---onInitCompleted");
            }

            @Override
            public void onInitFail(String msg) {
                WdLog.loge("init---onInitFail:" + msg);
            }
        });
    }

    @Override
    public void initSDK() {
        /****************广告部分*****************/
        String xiaomi_app_id = WdUtils.getMETA_Data(mContext.get(), "xiaomi_app_id");
        // This reads the same meta-data key as init, again from mContext, with the same '=' rule.
        // A failure returns without notifying _Listener.
        if (!xiaomi_app_id.contains("=")) {
            WdLog.loge("xiaomi_app_id 格式错误，必须以'id='开头");
            return;
        }
        // This is the text after the first '='. For "id=" it is empty and falls to the else branch
        // below.
        final String app_id = xiaomi_app_id.substring(xiaomi_app_id.indexOf("=") + 1);
        // Debug mode is enabled only when this meta-data value is exactly "true".
        final String miDebug = WdUtils.getMETA_Data(mContext.get(), "xiaomi_debug_enable");

        if (!TextUtils.isEmpty(app_id)) {
            // Called before MimoSdk.init, so the setting is in place when the SDK starts.
            MimoSdk.setEnableUpdate(false);
            MimoSdk.init(mContext.get(), app_id, APP_KEY, APP_TOKEN, new IMimoSdkListener() {
                @Override
                public void onSdkInitSuccess() {
                    // Debug and stage modes are switched on only after a successful init.
                    if (TextUtils.equals(miDebug, "true")) {
                        MimoSdk.setDebugOn();
                        MimoSdk.setStageOn();
                    }
                    // The flag is set only here, so it stays false after a failed or skipped init.
                    hasInitAdSDK = true;
                    if (_Listener != null) {
                        // Success is reported with code -1 and an empty message; the failures
                        // below use the same code with a text.
                        _Listener.onShowMsg(true, -1, "");
                    }
                    WdLog.loge("xiaomi SDK初始化成功，AppId：" + app_id);
                }

                @Override
                public void onSdkInitFailed() {
                    if (_Listener != null) {
                        _Listener.onShowMsg(false, -1, "---onSdkInitFailed");
                    }
                    WdLog.loge("xiaomi SDK初始化失败---onSdkInitFailed");
                }
            });
        } else {
            // Reached when the text after '=' is empty; this is reported as a failure without
            // calling MimoSdk.init.
            if (_Listener != null) {
                _Listener.onShowMsg(false, -1, "请检查AndroidManifest.xml文件中的xiaomi_Appid标签元素");
            }
            WdLog.loge("xiaomi SDK初始化失败，AppId为空，请检查AndroidManifest.xml文件中的xiaomi_Appid标签元素");
        }
    }

    @Override
    public InterstitialWrapper getInterstitialWrapper(Activity activity, String posID, String openId, int orientation, int cacheNum, WDListener listener) {
        // The orientation goes into setParam, and cacheNum becomes the builder's limit.
        InterstitialManager.Builder builder = new InterstitialManager.Builder()
                .setContext(activity)
                .setAdId(posID)
                .setLimit(cacheNum)
                .setParam(orientation);
        // An empty or null openId is not set on the builder. It is only logged, and the build
        // still proceeds.
        if (!TextUtils.isEmpty(openId)) {
            builder.setOpenId(openId);
        } else {
            WdLog.loge("请设置openId");
        }
        InterstitialWrapper wrapper = builder.build();
        // The listener is attached before initAD, so it is set by the time loading begins.
        wrapper.setAdListener(listener);
        wrapper.initAD();
        return wrapper;
    }

    @Override
    public OnlyInterstitialWrapper getOnlyInterstitialWrapper(Activity activity, String posID, String openId, int orientation, int cacheNum) {
        OnlyInterstitialManager.Builder builder = new OnlyInterstitialManager.Builder()
                .setContext(activity)
                .setAdId(posID)
                .setLimit(cacheNum)
                .setParam(orientation);
        if (!TextUtils.isEmpty(openId)) {
            builder.setOpenId(openId);
        } else {
            WdLog.loge("请设置openId");
        }
        // Unlike the other factories, the built wrapper is returned without a listener and without
        // a call to initAD.
        return builder.build();
    }

    @Override
    public BannerWrapper getBannerWrapper(Activity activity, String posID, String openId, int gravity, int bannerAD_InitNum, WDListener listener) {
        // The integer gravity is converted by WdUtils.getGravity before it reaches the builder,
        // and bannerAD_InitNum becomes the limit.
        BannerManager.Builder builder = new BannerManager.Builder()
                .setContext(activity)
                .setAdId(posID)
                .setLimit(bannerAD_InitNum)
                .setGravity(WdUtils.getGravity(gravity));
        if (!TextUtils.isEmpty(openId)) {
            builder.setOpenId(openId);
        } else {
            WdLog.loge("请设置openId");
        }

        BannerWrapper wrapper = builder.build();
        wrapper.setAdListener(listener);
        wrapper.initAD();
        return wrapper;
    }

    @Override
    public RewardWrapper getRewardWrapper(Activity activity, String posID, String openId, int orientation, int rewardAD_InitNum, WDListener listener) {
        // Follows the same build, setAdListener and initAD sequence as the interstitial factory,
        // with rewardAD_InitNum as the limit.
        RewardManager.Builder builder = new RewardManager.Builder()
                .setContext(activity)
                .setAdId(posID)
                .setLimit(rewardAD_InitNum)
                .setParam(orientation);
        if (!TextUtils.isEmpty(openId)) {
            builder.setOpenId(openId);
        } else {
            WdLog.loge("请设置openId");
        }

        RewardWrapper wrapper = builder.build();
        wrapper.setAdListener(listener);
        wrapper.initAD();
        return wrapper;
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases each ad kind built by the factories above, through the base class's destroy
        // methods.
        onBannerDestroy(activity);
        onInterstitialAdDestroy(activity);
        onInterstitialAd2Destroy(activity);
        onRewardDestroy(activity);
    }

    @Override
    public void onQuitGame(Activity activity) {

    }


    @Override
    public void jump2Market() {
        // Opens the market page for this app's own package name, taken from mContext.
        AppMarketUtils.toXiaoMiMarket(mContext.get(), mContext.get().getPackageName());
    }


    @Override
    public void pay(final Activity activity, String buyName, String buyDesc, final int price, final int method) {
        WdLog.loge("---pay---name:" + buyName + ", desc:" + buyDesc + ", amount:" + price + ", param:" + method);
        // The payment listener must be set before pay, because every channel callback below calls
        // it without a null check.
        if (mWPayListener == null) {
            throw new NullPointerException("没有调用支付的初始化方法");
        }

        // buyDesc format: "<Y|N>*<chargeCode>", Y = repeatable purchase, N = one-time purchase
        if (!buyDesc.contains("*")) {
            throw new NullPointerException("计费点参数格式错误");
        }
        // Splits on the literal star, and trailing empty parts are dropped. "Y*coin" gives ["Y",
        // "coin"], while "Y*coin*x" gives three parts and only the second is used.
        String[] payParams = buyDesc.split("\\*");
        final String billingType = payParams[0];
        // The check is case-sensitive: "y*coin" is rejected here, and so is "*coin", whose first
        // part is empty.
        if (!TextUtils.equals(billingType, "Y") && !TextUtils.equals(billingType, "N")) {
            throw new NullPointerException("计费点参数是否可消耗配置错误");
        }
        // "N*" splits into one part: nothing after the star is a format error too.
        if (payParams.length < 2) {
            throw new NullPointerException("计费点参数格式错误");
        }
        // With "Y*coin100" this is "coin100", which is used below as the charge code.
        final String billingName = payParams[1];

        // price is only shown in the dialog. The Purchase carries just the order id and the charge
        // code. Each dialog is held for its own purchase callbacks, so a later pay call does not
        // change which dialog a success dismisses.
        final PayDialog[] payDialog = new PayDialog[1];
        // A one-element array lets the anonymous listener refer to the dialog created in this same
        // statement, since a local variable cannot be read inside its own initializer.
        mPayDialog = payDialog[0] = new PayDialog(activity, new PayDialog.DialogPayListener() {
            @Override
            public void onPay(int type, String productName, int amount, int payParam) {
                WdLog.loge("---onPay---type:" + type + ", productName:" + productName + ", amount:" + amount + ", param" + payParam);
                Purchase purchase;

                // "Y" builds a RepeatPurchase; anything else, which after the checks above can
                // only be "N", builds an UnrepeatPurchase. Both get the same kind of order id and
                // the same charge code.
                if (TextUtils.equals(billingType, "Y")) {
                    purchase = new RepeatPurchase();
                    // The order id is the current time in milliseconds as a decimal string; for
                    // example, 123456789 ms gives "123456789".
                    purchase.setCpOrderId(System.currentTimeMillis() + "");
                    ((RepeatPurchase) purchase).setChargeCode(billingName);
                } else {
                    purchase = new UnrepeatPurchase();
                    purchase.setCpOrderId(System.currentTimeMillis() + "");
                    ((UnrepeatPurchase) purchase).setChargeCode(billingName);
                }

                // type is matched against the PAY_ALI, PAY_WECHAT and PAY_QQ constants. PAY_NONE
                // or any other value only shows a toast, and no purchase is sent.
                switch (type) {
                    case PAY_ALI:
                        // payParam from the dialog, not pay's own method argument, becomes the
                        // method reported to mWPayListener.
                        aliPay(activity, purchase, payParam, payDialog[0]);
                        break;
                    case PAY_WECHAT:
                        wxPay(activity, purchase, payParam, payDialog[0]);
                        break;
                    case PAY_QQ:
                        qqPay(activity, purchase, payParam, payDialog[0]);
                        break;
                    default:
                        Toast.makeText(activity, "支付方式异常", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // setPayInfo is called on the new dialog before show, and this is the only place where
        // buyName, price and method are handed on.
        mPayDialog.setPayInfo(buyName, price, method);
        mPayDialog.show();
    }

    private void aliPay(final Activity activity, Purchase purchase, final int method, final PayDialog payDialog) {
        WdLog.loge("---aliPay---param:" + method);

        HyDJ.getInstance().aliPay(activity, purchase, new PayResultCallback() {

            // An error leaves the dialog open and reports a failure with the code and message. On
            // success, the dialog is dismissed before the result is reported.
            @Override
            public void onError(int code, String msg) {
                WdLog.loge("---onError:" + method + ", code:" + code + ", msg:" + msg);
                Toast.makeText(activity, msg + ":" + code, Toast.LENGTH_LONG).show();
                mWPayListener.payFailed(method, "支付失败---code:" + code + ", msg:" + msg);
            }

            @Override
            public void onSuccess(String cpOrderId) {
                // Dismisses the dialog whose purchase this is.
                payDialog.dismiss();
                WdLog.loge("---onSuccess:" + method + ", cpOrderId:" + cpOrderId);
                Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
                // method here is the payParam captured from the dialog's onPay.
                mWPayListener.paySuccess(method, "支付成功---cpOrderId:" + cpOrderId);
            }
        });
    }

    private void wxPay(final Activity activity, Purchase purchase, final int method, final PayDialog payDialog) {
        WdLog.loge("---wxPay---param:" + method);

        // Mirrors aliPay but calls HyDJ's wxPay entry point, with the same error and success
        // handling.
        HyDJ.getInstance().wxPay(activity, purchase, new PayResultCallback() {

            @Override
            public void onError(int code, String msg) {
                WdLog.loge("---onError:" + method + ", code:" + code + ", msg:" + msg);
                Toast.makeText(activity, msg + ":" + code, Toast.LENGTH_LONG).show();
                mWPayListener.payFailed(method, "支付失败---code:" + code + ", msg:" + msg);

            }

            @Override
            public void onSuccess(String cpOrderId) {
                payDialog.dismiss();
                WdLog.loge("---onSuccess:" + method + ", cpOrderId:" + cpOrderId);
                Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
                mWPayListener.paySuccess(method, "支付成功---cpOrderId:" + cpOrderId);
            }
        });
    }

    private void qqPay(final Activity activity, Purchase purchase, final int method, final PayDialog payDialog) {
        WdLog.loge("---qqPay---param:" + method);

        // Mirrors aliPay through HyDJ's qqPay entry point: errors leave the dialog open, and
        // success dismisses it before reporting.
        HyDJ.getInstance().qqPay(activity, purchase, new PayResultCallback() {

            @Override
            public void onError(int code, String msg) {
                WdLog.loge("---onError:" + method + ", code:" + code + ", msg:" + msg);
                Toast.makeText(activity, msg + ":" + code, Toast.LENGTH_LONG).show();
                mWPayListener.payFailed(method, "支付失败---code:" + code + ", msg:" + msg);
            }

            @Override
            public void onSuccess(String cpOrderId) {
                payDialog.dismiss();
                WdLog.loge("---onSuccess:" + method + ", cpOrderId:" + cpOrderId);
                Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
                mWPayListener.paySuccess(method, "支付成功---cpOrderId:" + cpOrderId);

            }
        });
    }
}
