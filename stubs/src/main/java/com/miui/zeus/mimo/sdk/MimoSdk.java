// Stand-in for Xiaomi's MiMo ad SDK, which no registry serves: it inits at once and keeps its flags.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {

    private static boolean sReady;
    private static boolean sEnableUpdate = true;
    private static boolean sDebugOn;
    private static boolean sStageOn;

    /**
     * Only a non-empty appId readies this stub; the MiMo SDK also needs the key and token.
     */
    public static void init(Context context, String appId, String appKey, String appToken, IMimoSdkListener listener) {
        sReady = !TextUtils.isEmpty(appId);
        if (sReady) {
            listener.onSdkInitSuccess();
        } else {
            listener.onSdkInitFailed();
        }
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    public static void setEnableUpdate(boolean enableUpdate) {
        sEnableUpdate = enableUpdate;
    }

    public static void setDebugOn() {
        sDebugOn = true;
    }

    public static void setStageOn() {
        sStageOn = true;
    }
}
