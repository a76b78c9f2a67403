/*
 * Drives RewardedVideoMaxMediator against MaxRewardedAd, with loads scripted per ad unit through
 * fillLoads and failLoads and a GameListener as the game's rewarded listener. Setup marks only
 * "rw-floor" for disabling auto retries when a floor is set. The tests cover load, show, reward,
 * click and close, with the placement and custom data passed to show, the reward string format,
 * floor prices, and failures reported as reason JSON.
 */
package com.cydero.ads.networks.max.rewardedvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.ads.MaxRewardedAd;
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
public class RewardedVideoMaxMediatorTest {
    private final GameListener game = new GameListener();

    @Before
    public void startPlayerAndMax() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        MaxMediator.setRewardedEventsListener(game);
        MaxMediator.init("player-1", false, "[]", "[]", "sdk-key", "{}", "floor_cpm",
                "{\"rw-floor\":true}", "{}");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadShowRewardAndDismissReachTheGame() throws Exception {
        // Loads on "rw-a" now succeed from NetR with revenue 0.01.
        MaxRewardedAd.fillLoads("rw-a", "NetR", 0.01);
        RewardedVideoMaxMediator.loadRewarded("rw-a", "prov-r");
        idle();
        assertTrue(RewardedVideoMaxMediator.isRewardedAvailable("rw-a"));
        String[] loaded = game.last("OnRewardedLoaded");
        assertEquals("prov-r", loaded[2]);
        JSONObject ad = new JSONObject(loaded[1]);
        assertEquals("rw-a", ad.getString("ad_unit_id"));
        assertEquals("Rewarded", ad.getString("ad_format"));
        assertEquals("0.01", ad.getString("impression_revenue"));
        assertEquals("NetR", ad.getString("network_name"));

        // A null placement reaches MAX as null, and the custom data "level=3" is passed on as
        // given.
        RewardedVideoMaxMediator.showRewarded("rw-a", null, "level=3");
        idle();
        assertNull(MaxRewardedAd.getShownPlacement("rw-a"));
        assertEquals("level=3", MaxRewardedAd.getShownCustomData("rw-a"));
        assertFalse(RewardedVideoMaxMediator.isRewardedAvailable("rw-a"));
        // The reward, click and close are fired directly through MaxRewardedAd, and the callbacks
        // follow that order.
        MaxRewardedAd.reward("rw-a", "coins", 50);
        MaxRewardedAd.click("rw-a");
        MaxRewardedAd.close("rw-a");
        // OnUserRewarded comes after the impression and before the click, in the order the events
        // were fired.
        assertEquals(List.of("OnRewardedLoaded", "OnRewardedShown", "OnRewardedImpression", "OnUserRewarded",
                "OnRewardedClicked", "OnRewardedDismissed"), game.methods());
        // The reward is sent as key and value pairs, with "&:&" between key and value and "&,&"
        // between pairs: currency type coins, amount 50.
        assertEquals("currencyType&:&coins&,&amount&:&50", game.last("OnUserRewarded")[1]);
        // The reward carries the provider id from the load, not the ad unit id.
        assertEquals("prov-r", game.last("OnUserRewarded")[2]);

        RewardedVideoMaxMediator.loadRewarded("rw-a", "prov-r");
        idle();
        RewardedVideoMaxMediator.showRewarded("rw-a", "shop", "gems");
        idle();
        // When both are given, the placement and the custom data are each passed on to MAX.
        assertEquals("shop", MaxRewardedAd.getShownPlacement("rw-a"));
        assertEquals("gems", MaxRewardedAd.getShownCustomData("rw-a"));
    }

    @Test
    public void floorPriceAndFailures() throws Exception {
        RewardedVideoMaxMediator.loadRewarded("rw-floor", "p", 0.004);
        // 0.004 per impression becomes the CPM "4.0", with auto retries disabled because
        // "rw-floor" is marked for it.
        assertEquals("4.0", MaxRewardedAd.getExtraParameter("rw-floor", "floor_cpm"));
        assertEquals("true", MaxRewardedAd.getExtraParameter("rw-floor", "disable_auto_retries"));
        // A negative floor clears the floor and turns auto retries back on.
        RewardedVideoMaxMediator.loadRewarded("rw-floor", "p", -1.0);
        assertEquals("", MaxRewardedAd.getExtraParameter("rw-floor", "floor_cpm"));
        assertEquals("false", MaxRewardedAd.getExtraParameter("rw-floor", "disable_auto_retries"));

        RewardedVideoMaxMediator.showRewarded("rw-never-loaded", "shop", "gems");
        idle();
        String[] showFailed = game.last("OnRewardedShowFailed");
        assertEquals("NO_FILL", new JSONObject(showFailed[1]).getString("reason"));
        // An ad unit never loaded fails with NO_FILL and a null provider id, since no load
        // supplied one.
        assertNull(showFailed[2]);

        MaxRewardedAd.failLoads("rw-f", -1000, "offline");
        RewardedVideoMaxMediator.loadRewarded("rw-f", "prov-f");
        idle();
        String[] failed = game.last("OnRewardedLoadFailed");
        assertEquals("prov-f", failed[2]);
        JSONObject error = new JSONObject(failed[1]);
        assertEquals("rw-f", error.getString("ad_unit_id"));
        // Code -1000 maps to NETWORK_ERROR, and the detail below joins the code and message as
        // "-1000 - offline".
        assertEquals("NETWORK_ERROR", error.getString("reason"));
        assertEquals("-1000 - offline", error.getString("reason_detail"));
        assertFalse(RewardedVideoMaxMediator.isRewardedAvailable("rw-f"));
        // A null ad unit id reports no ad available rather than throw.
        assertFalse(RewardedVideoMaxMediator.isRewardedAvailable(null));
    }
}
