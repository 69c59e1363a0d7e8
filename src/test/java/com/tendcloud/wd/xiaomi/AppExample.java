/*
 * Walks the app through Robolectric as one printed run with no assertions. It grants the
 * permissions the manager lists, starts the splash, and builds the game activity from the intent
 * the splash started. It then shows a banner and runs one payment up to the confirm button. The
 * order matters: the splash only moves on to the game once its permissions are granted, and pay
 * needs the listener that initPay set.
 */
package com.tendcloud.wd.xiaomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.listener.WPayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as Android does and plays the game's part once: mvn -q test -Dtest=AppExample */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void run() {
        // Without these grants the splash asks for permissions instead of starting the game, as
        // StartTest shows. getNextStartedActivity would then return null, and the next line would
        // throw.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WdManager.$().getPermissionsArrays());
        USplashActivity splash = Robolectric.setupActivity(USplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", started " + next.getComponent().getShortClassName());
        // Building the game activity from the splash's own intent starts it exactly as the splash
        // launched it.
        UWD4Mi game = Robolectric.buildActivity(UWD4Mi.class, next).setup().get();

        WdManager.$().initBanner(game, "banner_pos", "open_id", 0, -1, new WDListener() {
            @Override
            public void onAdShow() {
                System.out.println("banner shown");
            }
        }).showAd();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // Treats the decor view's last child as the banner's container, so the printed count shows
        // whether the ad added a view to it.
        System.out.println("banner views in its container: " + ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildCount());

        WdManager.$().initPay(new WPayListener() {
            @Override
            public void paySuccess(int method, String msg) {
                System.out.println("paySuccess " + method + " " + msg);
            }

            @Override
            public void payFailed(int method, String msg) {
                System.out.println("payFailed " + method + " " + msg);
            }
        });
        // The amount 1999 is shown as ￥19.99, and 7 comes back as the method argument of the pay
        // callbacks (see PayTest).
        WdManager.$().pay(game, "金币", "N*coin_100", 1999, 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("pay dialog showing: " + dialog.isShowing());
        // getIdentifier resolves the button id from its resource name and gives 0 if the name does
        // not exist, so a renamed id breaks this lookup.
        dialog.findViewById(game.getResources().getIdentifier("btn_pay_confirm", "id", game.getPackageName())).performClick();
        // HyDJ answers unpaid unless setPaidForTest(true) was called, so confirming fires
        // payFailed and leaves the dialog open.
        System.out.println("pay dialog showing after confirm: " + dialog.isShowing());
    }
}
