package com.tendcloud.wd;

import com.tendcloud.wd.base.WdWrapper;
import com.tendcloud.wd.xiaomi.WdSDKWrapper;

/**
 * The game's entry to the SDK: one wrapper of the channel this module is built for.
 */
public class WdManager {

    private static WdWrapper sWrapper;

    public static WdWrapper $() {
        if (sWrapper == null) {
            sWrapper = new WdSDKWrapper();
        }
        return sWrapper;
    }
}
