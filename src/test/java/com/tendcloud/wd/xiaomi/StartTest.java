/*
 * Checks what happens from the app's start to the game screen: the application's init and its
 * logs, the splash's permission paths, and initAdSDK called from the game screen. Most checks read
 * the log lines under the WdSDK tag through logs, which PayTest also uses. Robolectric has already
 * run the application's onCreate when a test starts, so the first test reads its logs without a
 * call of its own, while the other tests clear the log before starting init again. Grant results
 * are written with G and D in the order of PERMISSIONS.
 */
package com.tendcloud.wd.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;


import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.listener.WDListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app's start, the splash, the ad SDK's init from the game, the game screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Granting these four lets the splash go straight to the game screen, and the game screen's
     * request is expected to ask for four.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    static final int G = PackageManager.PERMISSION_GRANTED;
    static final int D = PackageManager.PERMISSION_DENIED;

    static String logs() {
        StringBuilder text = new StringBuilder();
        // Joins each message under the WdSDK tag with a newline, so a test can match one line or
        // the whole output.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WdSDK")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void appStartParsesIdAndKeyAndInitsPayment() {
        String logs = logs();
        assertTrue(logs, logs.contains("app_id:2882303761517000000"));
        assertTrue(logs, logs.contains("init---onInitCompleted"));
        assertTrue(logs, logs.contains("main process"));
    }

    @Test
    public void appIdWithoutEqualsSignStopsInit() {
        Application app = RuntimeEnvironment.getApplication();
        // Overwrites the app id meta-data with a value lacking an equals sign before init is run
        // again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("xiaomi_app_id", "2882303761517000000");
        ShadowLog.clear();
        WdManager.$().init(app, true);
        assertTrue(logs().contains("xiaomi_app_id 格式错误"));
        // The format error must stop init before any init--- step is logged.
        assertFalse(logs().contains("init---"));
    }

    @Test
    public void otherProcessInitsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // A process named after the package with a :push suffix and the current pid makes this
        // process look like a secondary one.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        ShadowLog.clear();
        app.onCreate();
        // The whole log must be that one line, so nothing else is initialised.
        assertEquals("------other process---won't init SDK\n", logs());
    }

    @Test
    public void splashWithPermissionsGrantedStartsGameScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        USplashActivity splash = Robolectric.setupActivity(USplashActivity.class);
        assertEquals(UWD4Mi.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithPermissionDeniedOpensSettings() {
        USplashActivity splash = Robolectric.setupActivity(USplashActivity.class);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // The second result is denied, so the splash is expected to show its missing-permission
        // toast, open the app's settings page and finish.
        splash.onRequestPermissionsResult(1, asked, new int[]{G, D, G, G});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("应用缺少运行必须的权限"));
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.tendcloud.wd.xiaomi", settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashBroughtToFrontFinishesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), USplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT the splash finishes without asking for permissions
        // or starting anything.
        USplashActivity splash = Robolectric.buildActivity(USplashActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void adSdkInitFromGameScreenAsksPermissionsFirst() {
        UWD4Mi game = Robolectric.setupActivity(UWD4Mi.class);
        final List<String> msgs = new ArrayList<>();
        WDListener listener = new WDListener() {
            @Override
            public void onShowMsg(boolean showSuccess, int param, String msg) {
                msgs.add(showSuccess + ":" + param + ":" + msg);
            }
        };
        // isSplash false makes initAdSDK ask for permissions first, so no message arrives until
        // the result comes back.
        WdManager.$().initAdSDK(game, false, listener);
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, asked.length);
        assertTrue(msgs.isEmpty());
        // Only the fourth, READ_EXTERNAL_STORAGE, is denied, and the denial callback reports it as
        // false, -1 and that permission.
        game.onRequestPermissionsResult(1, asked, new int[]{G, G, G, D});
        assertEquals("false:-1:" + Manifest.permission.READ_EXTERNAL_STORAGE, msgs.get(0));

        // A second round with all four granted is expected to add exactly one message, true and -1
        // with an empty text.
        WdManager.$().initAdSDK(game, false, listener);
        game.onRequestPermissionsResult(1, asked, new int[]{G, G, G, G});
        assertEquals("true:-1:", msgs.get(1));
        assertEquals(2, msgs.size());
    }
}
