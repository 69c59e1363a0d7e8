/*
 * Forwards resume, pause, destroy and permission results to the single wrapper from WdManager,
 * which creates it on first use.
 */
package com.tendcloud.wd.xiaomi;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.tendcloud.wd.WdManager;

/**
 * The game's screen after the splash; it hands its lifecycle to the SDK.
 */
public class UWD4Mi extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super, so the SDK sees an activity that has already resumed.
        WdManager.$().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WdManager.$().onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Forwarded before super.onDestroy while the activity is still whole, so the SDK can tear
        // down its ads first.
        WdManager.$().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This is the path the system's answer takes to the wrapper's onRequestPermissionsResult.
        WdManager.$().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
