// Stand-in for Xiaomi's HyDJ payment SDK, which no registry serves: a billing service that answers
// every payment unpaid, unless a test's own call sets it to paid.
package com.xiaomi.hy.dj;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.hy.dj.purchase.Purchase;

public class HyDJ {

    private static final HyDJ sInstance = new HyDJ();
    private static boolean sPaidForTest;

    public static void init(Application application, String appId, String appKey, InitCallback callback) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            callback.onInitFail("empty app id or key");
        } else {
            callback.onInitCompleted();
        }
    }

    public static HyDJ getInstance() {
        return sInstance;
    }

    /** For tests only: the payments after this call answer paid. */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    public void onTerminate(Context context) {
    }

    public void aliPay(Activity activity, Purchase purchase, PayResultCallback callback) {
        answer(purchase, callback);
    }

    public void wxPay(Activity activity, Purchase purchase, PayResultCallback callback) {
        answer(purchase, callback);
    }

    public void qqPay(Activity activity, Purchase purchase, PayResultCallback callback) {
        answer(purchase, callback);
    }

    private void answer(Purchase purchase, PayResultCallback callback) {
        if (sPaidForTest) {
            callback.onSuccess(purchase.getCpOrderId());
        } else {
            callback.onError(-18004, "未支付");
        }
    }
}
