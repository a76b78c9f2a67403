/*
 * Checks that EvrovelMaxPlugin answers insight requests with what its subscribers reported. The
 * game asks through resolveInsights and gets its answer on the main looper as an
 * OnInsightsResolved event, recorded by one GameListener that fills every listener role. Before
 * init, for a null or unknown ad type, or before any impression, the JSON is "{}". After an
 * interstitial and a rewarded ad are loaded and shown, each placement resolves to a floor price in
 * CPM. A floor-priced load of that placement then consumes its insight.
 */
package com.cydero.ads.networks.evrovel.max;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.cydero.ads.models.AdType;
import com.cydero.ads.networks.max.GameListener;
import com.cydero.ads.networks.max.MaxMediator;
import com.cydero.ads.networks.max.interstitial.InterstitialMaxMediator;
import com.cydero.ads.networks.max.rewardedvideo.RewardedVideoMaxMediator;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class EvrovelMaxPluginTest {
    private final GameListener game = new GameListener();

    @Before
    public void startPlayer() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The plugin's static isInitialized flag lives for the whole process, so it is cleared by
        // reflection so that each run starts uninitialised.
        Field initialized = EvrovelMaxPlugin.class.getDeclaredField("isInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        // The same recorder takes all four listener roles, so every event lands in one ordered
        // list.
        EvrovelMaxPlugin.setMediatorEventsListener(game);
        EvrovelMaxPlugin.setEvrovelEventsListener(game);
        MaxMediator.setInterstitialEventsListener(game);
        MaxMediator.setRewardedEventsListener(game);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after the request because the answer arrives through the main looper; returns the
     * newest OnInsightsResolved event, or null if none was recorded.
     */
    private String[] resolve(String adType, String adProviderId) {
        EvrovelMaxPlugin.resolveInsights(adType, adProviderId);
        idle();
        return game.last("OnInsightsResolved");
    }

    @Test
    public void insightsComeFromWhatTheSubscribersReportAndGoAfterALoad() {
        // Asked before init, the plugin still answers, with empty JSON.
        assertArrayEquals(new String[] {"OnInsightsResolved", "interstitial", "p1", "{}"}, resolve("interstitial", "p1"));

        EvrovelMaxPlugin.init("evrovel-app", "{\"interstitial\":true,\"rewarded\":true}", false);
        MaxMediator.init("player-1", false, "[]", "[]", "sdk-key", "{}", "floor_cpm", "{}",
                "{\"ev-int\":[\"evrovel\"],\"ev-rw\":[\"evrovel\"]}");
        idle();
        // Index 1, because index 0 holds the OnInsightsResolved event from the request before
        // init.
        assertEquals("OnInitializationSucceeded", game.events.get(1)[0]);

        // Null or unhandled arguments are echoed back unchanged, with "{}" as the insight.
        assertArrayEquals(new String[] {"OnInsightsResolved", null, "p1", "{}"}, resolve(null, "p1"));
        assertArrayEquals(new String[] {"OnInsightsResolved", "rewarded", null, "{}"}, resolve("rewarded", null));
        assertArrayEquals(new String[] {"OnInsightsResolved", "popup", "p1", "{}"}, resolve("popup", "p1"));
        assertArrayEquals(new String[] {"OnInsightsResolved", "banner", "p1", "{}"}, resolve("banner", "p1"));
        // No impression recorded yet: no insight.
        assertArrayEquals(new String[] {"OnInsightsResolved", "interstitial", "p1", "{}"}, resolve("interstitial", "p1"));

        // fillLoads makes the next loads on "ev-int" succeed from network NetE with revenue 0.002.
        MaxInterstitialAd.fillLoads("ev-int", "NetE", 0.002);
        InterstitialMaxMediator.loadInterstitial("ev-int", "p1");
        idle();
        InterstitialMaxMediator.showInterstitial("ev-int", null);
        MaxRewardedAd.fillLoads("ev-rw", "NetE", 0.004);
        RewardedVideoMaxMediator.loadRewarded("ev-rw", "p2");
        idle();
        RewardedVideoMaxMediator.showRewarded("ev-rw", null, null);
        idle();

        // Revenue times 1000 gives the CPM: 0.002 becomes "2.0", and 0.004 on the rewarded unit
        // below becomes "4.0". The upper-case "INTERSTITIAL" still matches, so the type is matched
        // in any letter case.
        assertEquals("{\"floorPriceCpm\":\"2.0\"}", resolve("INTERSTITIAL", "p1")[3]);
        assertEquals("{\"floorPriceCpm\":\"4.0\"}", resolve("rewarded", "p2")[3]);
        // getInsights takes an AdType directly and returns the stored insight without going
        // through the listener.
        assertNotNull(EvrovelMaxPlugin.getInsights(AdType.INTERSTITIAL, "p1"));

        // A floor-priced load hands the insight on; once loaded it is gone.
        InterstitialMaxMediator.loadInterstitial("ev-int", "p1", 0.002);
        idle();
        // Only the interstitial insight for p1 is consumed by its floor-priced load; the rewarded
        // insight for p2 is untouched.
        assertNull(EvrovelMaxPlugin.getInsights(AdType.INTERSTITIAL, "p1"));
        assertNotNull(EvrovelMaxPlugin.getInsights(AdType.REWARDED, "p2"));
    }
}
