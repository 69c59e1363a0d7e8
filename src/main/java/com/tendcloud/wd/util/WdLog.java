package com.tendcloud.wd.util;

import android.util.Log;

/**
 * The SDK's log, written only when the app's init turned debug on.
 */
public class WdLog {

    private static final String TAG = "WdSDK";
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void loge(String msg) {
        if (sDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void loge(String msg, Throwable tr) {
        if (sDebug) {
            Log.e(TAG, msg, tr);
        }
    }
}
