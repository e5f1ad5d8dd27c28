/*
 * Drives the ad wrappers, both through the game activity and on their own, and checks what reaches
 * Unity and what the ad library logs. Banner tests look at the bottom container, while
 * interstitial and rewarded tests compare the callback sequence sent to Unity. The last two tests
 * build a wrapper on a plain activity to follow when it loads and reloads. Load and show counts
 * come from the ad library's log tag, matched on the end of each message.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.jalbenor.ads.InterstitialAd;
import com.jalbenor.ads.RewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends GameTestBase {
    /**
     * The callbacks one finished rewarded show sends, in this order: shown, completed, hidden.
     */
    private static final List<String> REWARDED = List.of("callback_didShowAdWithTag()",
            "callback_didCompleteAdWithTag()", "callback_didHideAdWithTag()");

    private static long taurusX(String call) {
        // Matching the end of each message keeps "show reward_unit" from also counting lines that
        // end in "show reward_unit_2".
        return logs("TaurusX").stream().filter(msg -> msg.endsWith(call)).count();
    }

    /** Lets a wrapper's 100 ms reload timer fire, so that no load is left pending. */
    private static void waitForReload() throws InterruptedException {
        // 300 ms of real time covers the 100 ms timer with room to spare; idle then drains
        // whatever it posted on the main looper.
        Thread.sleep(300);
        idle();
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() throws Exception {
        start();
        game.ShowBanner(true, "bottom");
        idle();
        ViewGroup bottom = game.findViewById(R.id.banner_bottom);
        assertEquals(1, bottom.getChildCount());
        assertTrue(logs("BannerAd").contains("banner onAdShown"));

        game.HideBanner();
        idle();
        assertEquals(0, bottom.getChildCount());
        // Hiding destroys the banner view exactly once.
        assertEquals(1, taurusX("BannerAdView destroy banner_unit"));
    }

    @Test
    public void interstitialShowsTellsUnityAndReloads() throws Exception {
        start();
        assertTrue(game.IsInterstitialAdAvailableForTag("pause"));
        game.ShowInterstitialAdForTag("pause");
        idle();
        assertEquals(List.of("callback_didShowAdWithTag()", "callback_didHideAdWithTag()"), unity());

        assertTrue(game.IsStaticInterstitialAdAvailableForTag("pause"));
        game.ShowStaticInterstitialAdForTag("pause");
        // Two shows are logged for the same full-screen unit: one from the tagged interstitial and
        // one from the static interstitial.
        assertEquals(2, taurusX("MixFullScreenAd show full_video_unit"));
    }

    @Test
    public void rewardedRewardsAndFallsBackToTheSecondUnit() throws Exception {
        start();
        assertTrue(game.IsIncentivizedAdAvailableForTag("revive"));
        game.ShowIncentivizedAdForTag("revive");
        assertEquals(REWARDED, unity());

        // The first unit is reloading now, so the second one serves.
        game.ShowIncentivizedAdForTag("revive");
        assertEquals(1, taurusX("RewardedVideoAd show reward_unit"));
        // Each unit served exactly one show, so the second call did not wait for the first unit.
        assertEquals(1, taurusX("RewardedVideoAd show reward_unit_2"));
        // Left to run out here so that the pending reload does not leak into the next test.
        waitForReload();
    }

    @Test
    public void rewardedWithoutSecondUnitWaitsForTheFirst() throws Exception {
        // Set before start so the activity reads the empty second unit when it starts up.
        metaData().putString("RewardId2", "");
        start();
        game.ShowIncentivizedAdForTag("revive");
        assertFalse(game.IsIncentivizedAdAvailableForTag("revive"));
        game.ShowIncentivizedAdForTag("revive");

        // Only one set of callbacks arrives, so the second show, made while the only unit was
        // reloading, told Unity nothing.
        assertEquals(REWARDED, unity());
        idle();
        assertTrue(game.IsIncentivizedAdAvailableForTag("revive"));
    }

    @Test
    public void failedLoadRetriesLaterUnlessAForcedLoadComesFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAd ad = new InterstitialAd();
        // An empty unit id makes the load fail; idle lets the first attempt run and be logged.
        ad.InitAd("", activity);
        idle();
        // The trailing space matches a load logged with the empty unit id.
        assertEquals(1, taurusX("MixFullScreenAd loadAd "));

        // Showing an ad that is not ready forces a load at once; while it runs, no other starts.
        ad.ShowInterstitialAd();
        assertEquals(2, taurusX("MixFullScreenAd loadAd "));
        assertFalse(ad.IsInterstitialAdAvailable());
        // Asking for availability while the forced load is still running starts no third load.
        assertEquals(2, taurusX("MixFullScreenAd loadAd "));
    }

    @Test
    public void readyAdLoadsNoMoreAndClosedRewardedAdReloads() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAd ad = new RewardVideoAd();
        ad.InitAd("unit", activity);
        idle();
        assertTrue(ad.IsIncentivizedAdAvailable());
        // Once the ad is ready, the availability check above started no further load.
        assertEquals(1, taurusX("RewardedVideoAd loadAd unit"));

        ad.ShowIncentivizedAd();
        assertFalse(ad.IsIncentivizedAdAvailable());
        // Closing the rewarded ad starts its reload timer, so the ad counts as available again
        // only after that wait.
        waitForReload();
        assertTrue(ad.IsIncentivizedAdAvailable());
    }
}
