/*
 * Drives InterstitialMaxMediator against MaxInterstitialAd, whose loads are scripted per ad unit
 * through fillLoads and failLoads, with a GameListener as the game's interstitial listener. Setup
 * starts MaxMediator with "floor_cpm" as the floor parameter key and marks only "int-floor" for
 * disabling auto retries. The tests cover load, show, click and close and the ad JSON the game
 * receives; how a floor price sets or clears the extra parameters; and how MAX error codes map to
 * reason names. Loads finish only when the main looper idles, so availability changes then.
 */
package com.cydero.ads.networks.max.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.cydero.ads.networks.max.GameListener;
import com.cydero.ads.networks.max.MaxMediator;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Each test uses its own ad units: the mediator keeps one ad per ad unit for the process. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialMaxMediatorTest {
    private final GameListener game = new GameListener();

    @Before
    public void startPlayerAndMax() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        MaxMediator.setInterstitialEventsListener(game);
        // The argument "floor_cpm" is the extra parameter key for the floor, and the map names the
        // ad units that disable auto retries when floored; both are checked in the floor test.
        MaxMediator.init("player-1", false, "[]", "[]", "sdk-key", "{}", "floor_cpm",
                "{\"int-floor\":true}", "{}");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadShowAndTheUsersActionsReachTheGame() throws Exception {
        // Loads on "int-a" now succeed from NetA with revenue 0.0042; each load gets the next
        // creative id, "int-a-creative-1" and then "-2".
        MaxInterstitialAd.fillLoads("int-a", "NetA", 0.0042);
        InterstitialMaxMediator.loadInterstitial("int-a", "prov-a");
        // The load is not finished until the main looper runs, so the ad is not yet available.
        assertFalse(InterstitialMaxMediator.isInterstitialAvailable("int-a"));
        idle();
        assertTrue(InterstitialMaxMediator.isInterstitialAvailable("int-a"));
        String[] loaded = game.last("OnInterstitialLoaded");
        // The provider id given to the load comes back at index 2, and the ad JSON at index 1.
        assertEquals("prov-a", loaded[2]);
        JSONObject ad = new JSONObject(loaded[1]);
        assertEquals("int-a", ad.getString("ad_unit_id"));
        assertEquals("int-a-creative-1", ad.getString("creative_id"));
        assertEquals("Interstitial", ad.getString("ad_format"));
        // Revenue is passed on as the string "0.0042", with precision "exact".
        assertEquals("0.0042", ad.getString("impression_revenue"));
        assertEquals("exact", ad.getString("impression_precision"));
        assertEquals("NetA", ad.getString("network_name"));
        assertEquals("int-a", ad.getString("network_placement_id"));

        InterstitialMaxMediator.showInterstitial("int-a", "menu");
        idle();
        // The placement given to show reaches MAX unchanged.
        assertEquals("menu", MaxInterstitialAd.getShownPlacement("int-a"));
        // A shown ad no longer counts as available, so the game must load again before the next
        // show.
        assertFalse(InterstitialMaxMediator.isInterstitialAvailable("int-a"));
        MaxInterstitialAd.click("int-a");
        MaxInterstitialAd.close("int-a");
        // Shown and impression come from the show call; clicked and dismissed follow the click and
        // close fired directly through MaxInterstitialAd.
        assertEquals(List.of("OnInterstitialLoaded", "OnInterstitialShown", "OnInterstitialImpression",
                "OnInterstitialClicked", "OnInterstitialDismissed"), game.methods());
        // The impression carries the same JSON as the load did.
        assertEquals(loaded[1], game.last("OnInterstitialImpression")[1]);
        // Dismissed reports the provider id given to the load, not the ad unit id.
        assertEquals("prov-a", game.last("OnInterstitialDismissed")[1]);

        InterstitialMaxMediator.loadInterstitial("int-a", "prov-a");
        idle();
        InterstitialMaxMediator.showInterstitial("int-a", "");
        idle();
        // An empty placement reaches MAX as null.
        assertNull(MaxInterstitialAd.getShownPlacement("int-a"));
        // The reload produced creative 2, and the shown event describes that new ad, not the first
        // one.
        assertEquals("int-a-creative-2", new JSONObject(game.last("OnInterstitialShown")[1]).getString("creative_id"));
    }

    @Test
    public void floorPriceSetsCpmAndRetryParamsAndNoneOrNegativeClearsThem() {
        // A floor of 0.0025 per impression becomes the CPM "2.5" (times 1000), and auto retries
        // are disabled because "int-floor" is marked for it.
        InterstitialMaxMediator.loadInterstitial("int-floor", "p", 0.0025);
        assertEquals("2.5", MaxInterstitialAd.getExtraParameter("int-floor", "floor_cpm"));
        assertEquals("true", MaxInterstitialAd.getExtraParameter("int-floor", "disable_auto_retries"));

        // A load without a floor clears both parameters: an empty floor and auto retries back on.
        InterstitialMaxMediator.loadInterstitial("int-floor", "p");
        assertEquals("", MaxInterstitialAd.getExtraParameter("int-floor", "floor_cpm"));
        assertEquals("false", MaxInterstitialAd.getExtraParameter("int-floor", "disable_auto_retries"));

        InterstitialMaxMediator.loadInterstitial("int-floor", "p", 0.001);
        // A negative floor clears the floor set by the load before it, as a load without a floor
        // does.
        InterstitialMaxMediator.loadInterstitial("int-floor", "p", -0.5);
        assertEquals("", MaxInterstitialAd.getExtraParameter("int-floor", "floor_cpm"));
        assertEquals("false", MaxInterstitialAd.getExtraParameter("int-floor", "disable_auto_retries"));

        // An ad unit without the retry flag keeps auto retries on.
        InterstitialMaxMediator.loadInterstitial("int-b", "p", 0.002);
        // 0.002 becomes "2.0", yet retries stay on because "int-b" is not in the retry map.
        assertEquals("2.0", MaxInterstitialAd.getExtraParameter("int-b", "floor_cpm"));
        assertEquals("false", MaxInterstitialAd.getExtraParameter("int-b", "disable_auto_retries"));
    }

    @Test
    public void failuresReachTheGameAsReasonJson() throws Exception {
        // Showing an ad unit that was never loaded fails with NO_FILL and a null provider id,
        // since no load ever supplied one.
        InterstitialMaxMediator.showInterstitial("int-never-loaded", null);
        idle();
        String[] showFailed = game.last("OnInterstitialShowFailed");
        assertEquals("NO_FILL", new JSONObject(showFailed[1]).getString("reason"));
        assertNull(showFailed[2]);

        // Codes and reasons pair up by index: 204 and -5001 give NO_FILL, -1009 NETWORK_ERROR,
        // -1001 TIMEOUT, -5602 CONTROLLER_ERROR, -23 RENDER_ERROR, and a code outside these, such
        // as 42, gives UNSPECIFIED.
        int[] codes = {204, -5001, -1009, -1001, -5602, -23, 42};
        String[] reasons = {"NO_FILL", "NO_FILL", "NETWORK_ERROR", "TIMEOUT", "CONTROLLER_ERROR", "RENDER_ERROR", "UNSPECIFIED"};
        for (int i = 0; i < codes.length; i++) {
            MaxInterstitialAd.failLoads("int-f", codes[i], "said MAX");
            InterstitialMaxMediator.loadInterstitial("int-f", "prov-f");
            idle();
            String[] failed = game.last("OnInterstitialLoadFailed");
            JSONObject error = new JSONObject(failed[1]);
            assertEquals("prov-f", failed[2]);
            assertEquals("int-f", error.getString("ad_unit_id"));
            assertEquals(reasons[i], error.getString("reason"));
            // The detail joins the code and MAX's message with " - ", as in "-1009 - said MAX".
            assertEquals(codes[i] + " - said MAX", error.getString("reason_detail"));
        }
        // A failed unit, an empty id and a null id all report no ad available rather than throw.
        assertFalse(InterstitialMaxMediator.isInterstitialAvailable("int-f"));
        assertFalse(InterstitialMaxMediator.isInterstitialAvailable(""));
        assertFalse(InterstitialMaxMediator.isInterstitialAvailable(null));

        // An ad unit that exists but holds no loaded ad: MAX itself reports the display failure.
        InterstitialMaxMediator.showInterstitial("int-f", null);
        idle();
        showFailed = game.last("OnInterstitialShowFailed");
        // The provider id is the one given to the last load on "int-f", even though that load
        // failed.
        assertEquals("prov-f", showFailed[2]);
        assertEquals("int-f", new JSONObject(showFailed[1]).getString("ad_unit_id"));
    }
}
