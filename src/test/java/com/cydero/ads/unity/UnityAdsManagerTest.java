/*
 * Drives UnityAdsManager through the static calls the game makes. Each outcome is checked in the
 * messages sent to the game's handlers, read with texts, and in the MoPub and Tapjoy state, the ad
 * log and the banner's views. Every test but the first begins with startGame and calls idle after
 * loads or shows whose answers are posted to the main looper. Answers checked without idling were
 * sent while the call ran. The banner's refresh and retry timing is driven by moving the main
 * looper's clock with idleFor.
 */
package com.cydero.ads.unity;

import static com.cydero.ads.unity.AdsTestSupport.idle;
import static com.cydero.ads.unity.AdsTestSupport.openShownAd;
import static com.cydero.ads.unity.AdsTestSupport.recordLog;
import static com.cydero.ads.unity.AdsTestSupport.startGame;
import static com.cydero.ads.unity.AdsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydero.ads.Ads;
import com.cydero.ads.Placement;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.models.AdType;
import com.cydero.ads.noop.NoOpInterstitialLoadListener;
import com.cydero.ads.networks.Providers;
import com.cydero.ads.networks.tapjoy.TapjoyConfig;
import com.cydero.ads.networks.tapjoy.TapjoyProvider;
import com.cydero.ads.offerwall.interfaces.OfferwallOnConnectListener;
import com.cydero.ads.utils.logging.LogEntry;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;
import com.mopub.common.MoPub;
import com.mopub.mobileads.HookableMopubView;
import com.mopub.mobileads.MoPubActivity;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The legacy ads as the game drives them: calls into UnityAdsManager, answers read from the
 * messages sent to the game's "AdsManager" object.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityAdsManagerTest {
    /**
     * Shared by most calls. One test also passes an equal placement built separately.
     */
    private final Placement placement = new Placement("level_end");

    /**
     * Running reset both before and after each test keeps a failing test from leaking static state
     * into the next.
     */
    @Before
    @After
    public void reset() {
        AdsTestSupport.reset();
    }

    @Test
    public void callsBeforeInitAnswerUninitializedAndInitHandsTheRunningActivityOver() {
        // No game activity yet: init does nothing, and every call is refused.
        UnityAdsManager.init(true, "", "");
        // Each refusal is sent while the call runs, which is why no idle comes before these
        // assertions.
        UnityAdsManager.loadInterstitial(placement);
        UnityAdsManager.showIncentivized(placement, "rv");
        UnityAdsManager.loadOfferWall(placement);
        UnityAdsManager.showBanner();
        List<String> uninitialized = Collections.singletonList("SYSTEM_UNINITIALIZED");
        assertEquals(uninitialized, texts("HandleInterstitialLoadFailed"));
        assertEquals(uninitialized, texts("HandleRewardedShowFailed"));
        assertEquals(uninitialized, texts("HandleOfferWallLoadFailed"));
        assertEquals(uninitialized, texts("HandleBannerFailed"));

        // Started after the game's activity exists: Tapjoy connects and MoPub rewarded is ready to
        // load without any new activity.
        startGame();
        assertTrue(Tapjoy.isConnected());
        assertEquals(1, texts("HandleOfferWallInitSuccess").size());
        UnityAdsManager.loadInterstitial(placement);
        UnityAdsManager.loadIncentivized(placement, "rv");
        // Both loads are answered only after idling. The rewarded answer carries the ad unit given
        // to the load, "rv".
        idle();
        assertEquals(1, texts("HandleInterstitialReady").size());
        assertEquals(Collections.singletonList("rv"), texts("HandleRewardedReady"));
        assertFalse(UnityAdsManager.getAdsSDKVersion().isEmpty());
    }

    @Test
    public void keywordsQueuedBeforeInitReachTheNetworks() {
        // All of these calls are queued, and the init inside startGame applies them.
        UnityAdsManager.putAdsUserId("player-1");
        UnityAdsManager.putAdsDeviceToken("token-7");
        UnityAdsManager.putAdsAge("mopub", 25);
        UnityAdsManager.putAdsAge("tapjoy", 30);
        UnityAdsManager.putAdsGender("mopub", "F");
        UnityAdsManager.putAdsKeyword("level", 12);
        UnityAdsManager.putAdsKeyword("score", 1.5);
        UnityAdsManager.putAdsLocationTracking("mopub", false);
        Activity game = startGame();

        assertEquals(MoPub.LocationAwareness.DISABLED, MoPub.getLocationAwareness());
        // The user id and device token are joined with a colon: "player-1" and "token-7" give
        // "player-1:token-7". MoPub's rewarded customer id uses the same value.
        assertEquals("player-1:token-7", Tapjoy.getUserID());
        UnityAdsManager.loadIncentivized(placement, "rv");
        assertEquals("player-1:token-7", MoPubRewardedVideos.getLastRequestParameters().customerId);

        UnityAdsManager.setBannerLayout(placement, 0, 0, 320, 50);
        UnityAdsManager.showBanner();
        String keywords = ((MoPubView) bannerLayout(game).getChildAt(0)).getKeywords();
        for (String keyword : new String[] {"m_age:25", "mopub:age:mopub:25", "tapjoy:age:tapjoy:30",
                "m_gender:f", "mopub:gender:mopub:F", "level:12", "userId:player-1"}) {
            assertTrue(keyword + " in " + keywords, keywords.contains(keyword));
        }
        // The shared m_age takes MoPub's 25, not Tapjoy's 30, while each network's age also
        // appears under its own prefix. The shared gender is lower-cased from "F" to "f", but the
        // per-network one keeps its case.
        assertFalse(keywords.contains("m_age:30"));
        // The double keyword "score" is left out, while the integer "level:12" is present.
        assertFalse(keywords.contains("score"));

        // After init a keyword goes straight through.
        UnityAdsManager.putAdsUserId("player-2");
        // With init done the id is no longer queued. Tapjoy's id changes at once, still joined
        // with the stored device token.
        assertEquals("player-2:token-7", Tapjoy.getUserID());
    }

    @Test
    public void interstitialLoadsOnceForTwoCallersThenShowsAndFinishes() {
        startGame();
        UnityAdsManager.loadInterstitial(placement);
        // Both loads start before the looper runs, so the second arrives while the first is in
        // flight. Both callers are answered ready and neither fails.
        UnityAdsManager.loadInterstitial(placement);
        idle();
        // The second caller waited for the first load (it was once answered UNCAUGHT_EXCEPTION).
        assertEquals(2, texts("HandleInterstitialReady").size());
        assertTrue(texts("HandleInterstitialLoadFailed").isEmpty());
        assertTrue(UnityAdsManager.isInterstitialAvailable());
        // A load made while an interstitial is ready is answered at once, without idling.
        UnityAdsManager.loadInterstitial(placement);
        assertEquals(3, texts("HandleInterstitialReady").size());

        UnityAdsManager.showInterstitial(placement);
        // The show only starts the ad activity. The shown answer is sent once that activity is
        // created.
        MoPubActivity ad = openShownAd();
        assertEquals(1, texts("HandleInterstitialShown").size());
        UnityAdsManager.showInterstitial(placement);
        assertEquals(1, texts("HandleInterstitialShowFailed").size());
        ad.finish();
        // Finishing the ad activity sends finished and uses the ad up, so a new load is needed
        // before the next show.
        assertEquals(1, texts("HandleInterstitialFinished").size());
        assertFalse(UnityAdsManager.isInterstitialAvailable());
    }

    @Test
    public void interstitialNoFillIsReported() {
        startGame();
        MoPub.setFillsAds(false);
        UnityAdsManager.loadInterstitial(placement);
        idle();
        assertEquals(Collections.singletonList("NO_FILL"), texts("HandleInterstitialLoadFailed"));
        assertFalse(UnityAdsManager.isInterstitialAvailable());

        // A retry started from the failure callback is kept.
        Ads.loadInterstitialOpportunityReached(placement, true, new NoOpInterstitialLoadListener() {
            @Override
            public void onFailure(AdFailureReason reason) {
                // The outer load fails because fill is still off. This callback turns fill on and
                // loads again from inside the failure, and the test requires that nested load to
                // yield exactly one ready answer.
                MoPub.setFillsAds(true);
                UnityAdsManager.loadInterstitial(placement);
            }
        });
        idle();
        assertEquals(1, texts("HandleInterstitialReady").size());
        assertTrue(UnityAdsManager.isInterstitialAvailable());
    }

    @Test
    public void rewardedLoadsShowsRewardsAndFinishes() {
        startGame();
        UnityAdsManager.loadIncentivized(placement, "rv");
        // Two loads of the same unit give one ready answer each, both naming the unit.
        UnityAdsManager.loadIncentivized(placement, "rv");
        idle();
        assertEquals(Arrays.asList("rv", "rv"), texts("HandleRewardedReady"));
        assertTrue(UnityAdsManager.isIncentivizedAvailable("rv"));

        UnityAdsManager.showIncentivized(placement, "never-loaded");
        UnityAdsManager.showIncentivized(placement, "rv");
        MoPubActivity ad = openShownAd();
        UnityAdsManager.showIncentivized(placement, "rv");
        // A unit that was never loaded is refused with UNSPECIFIED. A show while another ad is
        // displaying is refused with ALREADY_DISPLAYING.
        assertEquals(Arrays.asList("UNSPECIFIED", "ALREADY_DISPLAYING"), texts("HandleRewardedShowFailed"));
        assertEquals(1, texts("HandleRewardedShown").size());
        ad.reward("coins", 5);
        assertEquals(1, texts("HandleRewardedReward").size());
        ad.finish();
        assertEquals(1, texts("HandleRewardedFinished").size());
        assertFalse(UnityAdsManager.isIncentivizedAvailable("rv"));
    }

    @Test
    public void everyReachedRewardedOpportunityIsClosedOnce() {
        startGame();
        UnityAdsManager.loadIncentivized(placement, "rv");
        idle();
        // Recording starts after the load, so only the opportunity calls below are logged.
        List<LogEntry> log = recordLog();
        UnityAdsManager.showIncentivizedOpportunityReached(placement, "rv");
        // An equal placement built anew counts as the same one: open funnel 0 is closed as
        // skipped, and funnel 1 opens.
        UnityAdsManager.showIncentivizedOpportunityReached(new Placement("level_end"), "rv");
        UnityAdsManager.showIncentivizedOpportunityExpired(placement, "rv");
        // Expiry closed funnel 1, so this reach opens funnel 2, and the show below is logged as
        // requested in that same funnel.
        UnityAdsManager.showIncentivizedOpportunityReached(placement, "rv");
        UnityAdsManager.showIncentivized(placement, "rv");
        // The request closed funnel 2, so this expiry is logged as a skip in a new funnel 3
        // instead of closing funnel 2 twice.
        UnityAdsManager.showIncentivizedOpportunityExpired(placement, "rv");

        // Each event with the index of its show funnel, numbered in order of first use.
        List<Object> funnels = new ArrayList<>();
        List<String> events = new ArrayList<>();
        for (LogEntry entry : log) {
            EventType type = entry.getEventType();
            if (entry.getLayer() == SystemLayer.SYSTEM && entry.getAdType() == AdType.REWARDED
                    && type.name().startsWith("AD_DISPLAY_") && type != EventType.AD_DISPLAY_FAILED) {
                // Funnels are read by reflection and compared with equals, then numbered by first
                // appearance, starting at 0.
                Object funnel = AdsTestSupport.get(LogEntry.class, entry, "showFunnel");
                if (!funnels.contains(funnel)) {
                    funnels.add(funnel);
                }
                events.add(type.name().substring("AD_DISPLAY_".length()) + " " + funnels.indexOf(funnel));
            }
        }
        assertEquals(Arrays.asList("OPPORTUNITY_REACHED 0", "OPPORTUNITY_SKIPPED 0",
                "OPPORTUNITY_REACHED 1", "OPPORTUNITY_SKIPPED 1",
                "OPPORTUNITY_REACHED 2", "REQUESTED 2", "OPPORTUNITY_SKIPPED 3"), events);
    }

    @Test
    public void offerWallConnectsLoadsShowsAndFinishes() {
        startGame();
        assertEquals(1, texts("HandleOfferWallInitSuccess").size());
        UnityAdsManager.showOfferWall(placement);
        // Showing before any load is refused with SYSTEM_UNINITIALIZED, even though Tapjoy has
        // connected.
        assertEquals(Collections.singletonList("SYSTEM_UNINITIALIZED"), texts("HandleOfferWallShowFailed"));

        // A second load while the first is in flight waits for it.
        UnityAdsManager.loadOfferWall(placement);
        UnityAdsManager.loadOfferWall(placement);
        idle();
        assertEquals(2, texts("HandleOfferWallReady").size());
        assertTrue(texts("HandleOfferWallLoadFailed").isEmpty());
        assertTrue(UnityAdsManager.isOfferwallAvailable());
        // The offer wall is already loaded, so this third load is answered at once.
        UnityAdsManager.loadOfferWall(placement);
        assertEquals(3, texts("HandleOfferWallReady").size());

        UnityAdsManager.showOfferWall(placement);
        idle();
        assertEquals(1, texts("HandleOfferWallShown").size());
        // Dismissing the content and idling sends finished, and the offer wall is no longer
        // available.
        TJPlacement.dismissShownContent();
        idle();
        assertEquals(1, texts("HandleOfferWallFinished").size());
        assertFalse(UnityAdsManager.isOfferwallAvailable());
    }

    @Test
    public void offerWallConnectFailureIsReported() {
        // Tapjoy connects on the first activity created after init; here that is a second game
        // activity, and the key in the settings is empty by then.
        AdsTestSupport.set(TapjoyProvider.class, null, "configured", true);
        startGame();
        // The config object is changed in place on the provider, so the next connect sees the
        // edited key.
        TapjoyConfig config = (TapjoyConfig) AdsTestSupport.get(TapjoyProvider.class,
                Providers.getInstance().getTapjoy(), "config");
        config.apiKey = "";
        AdsTestSupport.set(TapjoyProvider.class, null, "configured", false);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idle();
        assertEquals(1, texts("HandleOfferWallInitFailure").size());
        assertTrue(texts("HandleOfferWallInitSuccess").isEmpty());

        // The next created activity connects again, and a listener added after that hears of it.
        config.apiKey = "tapjoy-sdk-key";
        // A further activity connects again, now with a non-empty key.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idle();
        UnityAdsManager.loadOfferWall(placement);
        idle();
        assertEquals(1, texts("HandleOfferWallReady").size());
        List<Context> connected = new ArrayList<>();
        Providers.getInstance().getTapjoy().addOfferwallOnConnectListener(new OfferwallOnConnectListener() {
            @Override
            public void onOfferwallConnectSuccessful(Context context) {
                connected.add(context);
            }

            @Override
            public void onOfferwallConnectFailure() {}
        });
        // A listener added after a successful connect is called at once, before any idle, and
        // exactly once.
        assertEquals(1, connected.size());
    }

    @Test
    public void bannerShowsInItsLayoutOnLoadAndHides() {
        Activity game = startGame();
        // The offset is 10, 20 and the size 320 by 50. The layout exists before any show and stays
        // invisible until a banner loads.
        UnityAdsManager.setBannerLayout(placement, 10, 20, 320, 50);
        FrameLayout layout = bannerLayout(game);
        assertEquals(View.INVISIBLE, layout.getVisibility());

        UnityAdsManager.showBanner();
        idle();
        assertEquals(1, texts("HandleBannerReady").size());
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertTrue(layout.getChildAt(0) instanceof MoPubView);

        // Hiding makes the layout GONE and removes the banner view.
        UnityAdsManager.hideBanner();
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void bannerRefreshesInItsViewAndIsReplacedAfterTheRefreshInterval() {
        Activity game = startGame();
        UnityAdsManager.setBannerLayout(placement, 0, 0, 320, 50);
        UnityAdsManager.showBanner();
        idle();
        FrameLayout layout = bannerLayout(game);
        HookableMopubView first = (HookableMopubView) layout.getChildAt(0);
        // 20 s pass with no new ready answer. A forced refresh in the same view then gives the
        // second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20_000));
        first.forceRefresh();
        idle();
        assertEquals(2, texts("HandleBannerReady").size());

        // Replaced once the refresh interval has passed since the last load, not the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10_000));
        // 30 s have now passed since the first load but only 10 s since the refresh, and nothing
        // is replaced.
        assertEquals(2, texts("HandleBannerReady").size());
        // 30 s after the refresh, a new view gives the third ready answer. With no replacement by
        // 20 s, the interval is over 20 s and at most 30 s, counted from the last load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20_000));
        assertEquals(3, texts("HandleBannerReady").size());
        assertEquals(1, layout.getChildCount());
        assertNotSame(first, layout.getChildAt(0));
    }

    @Test
    public void failedBannerIsAskedAgainAfterTheRetryInterval() {
        Activity game = startGame();
        MoPub.setFillsAds(false);
        UnityAdsManager.setBannerLayout(placement, 0, 0, 320, 50);
        UnityAdsManager.showBanner();
        idle();
        assertEquals(Collections.singletonList("NO_FILL"), texts("HandleBannerFailed"));
        // A failed load leaves the layout invisible.
        assertEquals(View.INVISIBLE, bannerLayout(game).getVisibility());

        MoPub.setFillsAds(true);
        // The retry comes more than 14 s and no later than 15 s after the failure. Fill is back
        // on, so it loads and shows the layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14_000));
        assertTrue(texts("HandleBannerReady").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000));
        assertEquals(1, texts("HandleBannerReady").size());
        assertEquals(View.VISIBLE, bannerLayout(game).getVisibility());
    }

    @Test
    public void iapReachesTapjoyWithTheSkuDetails() throws Exception {
        startGame();
        // The price 199 is read in hundredths: 199 gives "$1.99", and 1.99 × 1,000,000 gives
        // 1,990,000 micros. The delta of 1 absorbs double rounding.
        UnityAdsManager.trackIap("com.game.gems", "gems_100", 199, "USD");
        assertEquals(1, Tapjoy.getTrackedPurchases().size());
        JSONObject sku = new JSONObject(Tapjoy.getTrackedPurchases().get(0));
        assertEquals("com.game.gems", sku.getString("productId"));
        assertEquals("inapp", sku.getString("type"));
        assertEquals("$1.99", sku.getString("price"));
        assertEquals(1_990_000, sku.getDouble("price_amount_micros"), 1);
        assertEquals("USD", sku.getString("price_currency_code"));
        assertEquals("gems_100", sku.getString("title"));
    }

    @Test
    public void breadcrumbsNameTheAdTypeNetworkAndCreative() {
        startGame();
        UnityAdsManager.loadInterstitial(placement);
        UnityAdsManager.loadIncentivized(placement, "rv");
        UnityAdsManager.loadOfferWall(placement);
        idle();
        // Each load breadcrumb is type, network and an empty creative. The offer wall load adds no
        // breadcrumb.
        assertEquals(Arrays.asList("INTERSTITIAL,MoPub,", "REWARDED,MoPub,"), texts("BreadcrumbAdWillLoad"));

        UnityAdsManager.showInterstitial(placement);
        UnityAdsManager.showIncentivized(placement, "rv");
        List<String> display = texts("BreadcrumbAdWillDisplay");
        assertEquals(2, display.size());
        assertTrue(display.get(0), display.get(0).startsWith("INTERSTITIAL,MoPub,mopub-interstitial-creative-"));
        // At display the creative is known and ends the breadcrumb. The rewarded creative begins
        // with the ad unit name.
        assertTrue(display.get(1), display.get(1).startsWith("REWARDED,MoPub,rv-creative-"));
    }

    private static FrameLayout bannerLayout(Activity game) {
        // Assumes the banner layout is the first child of the activity's content view.
        return (FrameLayout) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }
}
