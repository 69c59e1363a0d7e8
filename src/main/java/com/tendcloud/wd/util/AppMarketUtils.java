/*
 * Opens store pages through a view intent pinned to one market app, logging instead of throwing
 * when the page cannot open.
 */
package com.tendcloud.wd.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppMarketUtils {

    /**
     * Opens the package's page in Xiaomi's app market.
     */
    public static void toXiaoMiMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Pinning the package stops other market apps from taking the intent.
        intent.setPackage("com.xiaomi.market");
        // This flag is needed because the context may be an application rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // This throws when no matching app is installed; the catch logs the error (only in
            // debug) and returns.
            context.startActivity(intent);
        } catch (Exception e) {
            WdLog.loge("toXiaoMiMarket", e);
        }
    }
}
