/*
 * Checks the pay dialog that WdManager.pay opens on the game screen: its three payment channels,
 * its close paths and its argument checks, plus the market intent from jump2Market. startGame sets
 * up UWD4Mi and registers a pay listener that appends success or failed, with the method number,
 * to results. The paid flag of HyDJ decides whether a confirm counts as paid, and unpaid resets it
 * after every test so a paid run does not carry into the next. Views in the dialog are looked up
 * by resource name through getIdentifier.
 */
package com.tendcloud.wd.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.listener.WPayListener;
import com.xiaomi.hy.dj.HyDJ;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The pay dialog with the payment stand-in, and the market page. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private final StringBuilder results = new StringBuilder();
    private UWD4Mi game;

    @Before
    public void startGame() {
        game = Robolectric.setupActivity(UWD4Mi.class);
        WdManager.$().initPay(new WPayListener() {
            @Override
            public void paySuccess(int method, String msg) {
                results.append("success:").append(method).append(' ');
            }

            @Override
            public void payFailed(int method, String msg) {
                results.append("failed:").append(method).append(' ');
            }
        });
    }

    @After
    public void unpaid() {
        HyDJ.setPaidForTest(false);
    }

    private Dialog pay() {
        // Price 1999 is shown as ￥19.99, so it is in hundredths; method 7 comes back in each
        // callback and in the channel log lines.
        WdManager.$().pay(game, "金币", "N*coin_100", 1999, 7);
        return ShadowDialog.getLatestDialog();
    }

    private void click(Dialog dialog, String name) {
        dialog.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName())).performClick();
    }

    private String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()))).getText().toString();
    }

    @Test
    public void unpaidConfirmReachesEachChannelAndKeepsDialog() {
        Dialog dialog = pay();
        assertTrue(dialog instanceof PayDialog);
        assertEquals("金币", text(dialog, "tv_product_name"));
        assertEquals("￥19.99", text(dialog, "tv_amount"));
        // Pairs of a radio button id and the log line its confirm must write, read two at a time
        // by the loop.
        String[] channels = {"rbtn_alipay", "---aliPay---param:7", "rbtn_wechat", "---wxPay---param:7", "rbtn_qq", "---qqPay---param:7"};
        for (int i = 0; i < channels.length; i += 2) {
            // Clearing the log first means the check sees only this channel's confirm.
            ShadowLog.clear();
            click(dialog, channels[i]);
            click(dialog, "btn_pay_confirm");
            assertTrue(channels[i + 1], StartTest.logs().contains(channels[i + 1]));
        }
        // An unpaid confirm fails once per channel, and the dialog stays open for another try.
        assertEquals("failed:7 failed:7 failed:7 ", results.toString());
        assertEquals("未支付:-18004", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void paidConfirmClosesItsOwnDialogWhenPayIsCalledTwice() {
        HyDJ.setPaidForTest(true);
        Dialog first = pay();
        Dialog second = pay();
        // Only the first dialog is confirmed: it must close itself and record one success, leaving
        // the second one showing.
        click(first, "btn_pay_confirm");
        assertEquals("success:7 ", results.toString());
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }

    @Test
    public void closeIconClosesDialog() {
        Dialog dialog = pay();
        click(dialog, "iv_close");
        assertFalse(dialog.isShowing());
        // Closing through the icon reports neither success nor failure.
        assertEquals("", results.toString());
    }

    @Test
    public void badPayCallsThrow() {
        // A description without the star separator, with a different leading letter, or with
        // nothing after N* is expected to throw, as is paying after initPay(null).
        assertThrows(NullPointerException.class, () -> WdManager.$().pay(game, "金币", "N-coin_100", 1999, 7));
        assertThrows(NullPointerException.class, () -> WdManager.$().pay(game, "金币", "y*coin_100", 1999, 7));
        assertThrows(NullPointerException.class, () -> WdManager.$().pay(game, "金币", "N*", 1999, 7));
        WdManager.$().initPay(null);
        assertThrows(NullPointerException.class, () -> WdManager.$().pay(game, "金币", "N*coin_100", 1999, 7));
    }

    @Test
    public void jump2MarketOpensXiaomiMarketPage() {
        WdManager.$().jump2Market();
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.tendcloud.wd.xiaomi", intent.getDataString());
        // Setting the package aims the intent at that one market app rather than at any app that
        // handles the market URI.
        assertEquals("com.xiaomi.market", intent.getPackage());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
