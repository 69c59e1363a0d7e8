/*
 * Drives each ad wrapper kind through WdManager on a real UWD4Mi activity and checks both the
 * callbacks seen by a shared listener and the views added to the window. Each test starts from
 * startGame, which sets up the activity and inits the ad SDK in splash mode so no permission
 * request intervenes. The listener appends one token per callback to events, so a test compares
 * the exact order, e.g. ready, then show, then close. Banner checks read the container that
 * bannerContainer finds as the decor view's last child.
 */
package com.tendcloud.wd.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.listener.WDListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Banner, interstitial, interstitial without a listener and reward video on the game screen, and its onDestroy. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty log.
     */
    private final StringBuilder events = new StringBuilder();
    private final WDListener listener = new WDListener() {
        @Override
        public void onAdReady() {
            events.append("ready ");
        }

        @Override
        public void onAdShow() {
            events.append("show ");
        }

        @Override
        public void onAdClick(boolean success) {
            events.append("click:").append(success).append(' ');
        }

        @Override
        public void onAdClose() {
            events.append("close ");
        }
    };
    private ActivityController<UWD4Mi> controller;
    private UWD4Mi game;

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(UWD4Mi.class).setup();
        game = controller.get();
        // isSplash true makes initAdSDK call initSDK at once; init messages go to this empty
        // listener rather than the recorded one.
        WdManager.$().initAdSDK(game, true, new WDListener() {
        });
    }

    private FrameLayout bannerContainer() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // Relies on the banner container being the decor view's newest child; any view added to
        // the decor after it would be returned instead.
        return (FrameLayout) decor.getChildAt(decor.getChildCount() - 1);
    }

    @Test
    public void bannerShowsInSizedContainerUntilCapAndCloses() {
        // Gravity argument 1 puts the banner at the top, and num 1 caps it at one show a day.
        BannerWrapper banner = WdManager.$().initBanner(game, "banner_pos", "open", 1, 1, listener);
        FrameLayout container = bannerContainer();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        // The height is 50 dp rounded to pixels, e.g. at density 2.0 that is 50 * 2 + 0.5 = 100.5,
        // cast to 100.
        assertEquals((int) (50 * game.getResources().getDisplayMetrics().density + 0.5f), params.height);

        banner.showAd();
        assertEquals("ready show ", events.toString());
        assertEquals("AD", ((TextView) container.getChildAt(0)).getText().toString());
        banner.closeBanner();
        assertEquals(0, container.getChildCount());
        // After the single allowed show, a second showAd adds nothing to the container.
        banner.showAd();
        assertEquals("daily cap of 1 reached", 0, container.getChildCount());

        // num -1 removes the cap and gravity 0 moves the container to the bottom; show, close,
        // show then leaves one ad view.
        BannerWrapper uncapped = WdManager.$().initBanner(game, "banner_pos", "open", 0, -1, listener);
        uncapped.showAd();
        uncapped.closeBanner();
        uncapped.showAd();
        assertEquals(1, bannerContainer().getChildCount());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) bannerContainer().getLayoutParams()).gravity);
    }

    @Test
    public void freeBannerRewardsThreeTimesADay() {
        // num -2 makes showAd report a reward click instead of adding a view, returning true three
        // times and false on the fourth.
        BannerWrapper free = WdManager.$().initBanner(game, "banner_pos", "open", 1, -2, listener);
        assertTrue(free.showAd());
        assertTrue(free.showAd());
        assertTrue(free.showAd());
        assertFalse(free.showAd());
        assertEquals("click:true click:true click:true ", events.toString());
        assertEquals(0, bannerContainer().getChildCount());
    }

    @Test
    public void interstitialShowsAndClosesUntilCap() {
        InterstitialWrapper interstitial = WdManager.$().initInterstitialAd(game, "inter_pos", "open", 1, 1, listener);
        assertTrue(interstitial.showAd());
        // One show runs ready, show and close in that order; the second call is refused without
        // any callback.
        assertEquals("ready show close ", events.toString());
        assertFalse(interstitial.showAd());
        assertEquals("ready show close ", events.toString());
    }

    @Test
    public void interstitialWithoutListenerShowsWithoutInitAD() {
        // The variant built without a listener must still return true from its first showAd.
        assertTrue(WdManager.$().initInterstitialAd2(game, "inter2_pos", "open", 1, 1).showAd());
    }

    @Test
    public void rewardVideoRewardsAsClickUntilCap() {
        // A finished video is reported as click:true between show and close.
        assertTrue(WdManager.$().initReward(game, "reward_pos", "open", 1, 2, listener).showAd());
        assertEquals("ready show click:true close ", events.toString());
        // Each call builds a new wrapper for the same position, yet the third is refused, so the
        // cap of 2 is expected to count across wrappers.
        assertTrue(WdManager.$().initReward(game, "reward_pos", "open", 1, 2, listener).showAd());
        assertFalse(WdManager.$().initReward(game, "reward_pos", "open", 1, 2, listener).showAd());
    }

    @Test
    public void gameScreenDestroyRecyclesTheAds() {
        WdManager.$().initBanner(game, "banner_pos", "open", 1, -1, listener).showAd();
        assertEquals(1, bannerContainer().getChildCount());
        // Walking the lifecycle through destroy must empty the banner container, so the game
        // screen's onDestroy is expected to reach the banner.
        controller.pause().stop().destroy();
        assertEquals(0, bannerContainer().getChildCount());
    }
}
