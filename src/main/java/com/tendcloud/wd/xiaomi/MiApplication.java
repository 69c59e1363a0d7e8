/*
 * Starts the WdManager SDK only in the app's main process, which it finds by matching the current
 * process name to the package name. It passes a debug flag taken from the BUGLY_ENABLE_DEBUG
 * meta-data, and forwards onTerminate to HyDJ.
 */
package com.tendcloud.wd.xiaomi;

import android.app.Application;
import android.text.TextUtils;

import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;
import com.xiaomi.hy.dj.HyDJ;

public class MiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = WdUtils.getProcessName(this, android.os.Process.myPid());
        // Any other process, or an empty process name, skips SDK setup.
        if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, getPackageName())) {

            init();

            WdLog.loge("------main process---init SDK");
        } else {
            WdLog.loge("------other process---won't init SDK");
        }

    }

    private void init() {
        try {
            String bugly_flag = WdUtils.getMETA_Data(this, "BUGLY_ENABLE_DEBUG");
            boolean bugly = false;
            // Only the exact string "true" turns the flag on; a missing or other value leaves it
            // false.
            if ("true".equals(bugly_flag)) {
                bugly = true;
            }
            WdManager.$().init(this, bugly);

        } catch (Exception e) {
            WdLog.loge("MyApplication--onCreate", e);
            // After any failure, init is retried with the debug flag off.
            WdManager.$().init(this, false);
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        HyDJ.getInstance().onTerminate(this);
    }

}
