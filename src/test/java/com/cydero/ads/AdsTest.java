/*
 * Checks two things against a game started through AdsTestSupport. First, that interstitial,
 * rewarded and offer wall loads made off the main thread never reach their listeners and leave one
 * AD_LOAD_FAILED log entry each, marked WRONG_THREAD. Second, that an ad manager set up without
 * ads settings still accepts activity lifecycle callbacks. Shared state is reset before and after
 * every test, so a test cannot see what an earlier one left behind.
 */
package com.cydero.ads;

import static com.cydero.ads.unity.AdsTestSupport.idle;
import static com.cydero.ads.unity.AdsTestSupport.recordLog;
import static com.cydero.ads.unity.AdsTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.manager.impls.AdManagerImpl;
import com.cydero.ads.unity.AdsTestSupport;
import com.cydero.ads.utils.keywords.KeywordStore;
import com.cydero.ads.utils.logging.LogEntry;
import com.cydero.ads.utils.logging.enums.EventType;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Carrying both Before and After runs the reset around each test, so neither order nor a
     * failed test leaves state behind for the next one.
     */
    @Before
    @After
    public void reset() {
        AdsTestSupport.reset();
    }

    @Test
    public void loadsOffTheMainThreadAreOnlyLogged() throws Exception {
        startGame();
        // The log recorder is taken before any load is made, so the failure entries those loads
        // write are captured.
        List<LogEntry> log = recordLog();
        // A copy-on-write list, because listener calls could arrive on the game thread or the main
        // thread while the test thread reads the list.
        final List<String> heard = new CopyOnWriteArrayList<>();
        final Placement placement = new Placement("level_end");
        Thread game = new Thread(() -> {
            Ads.loadInterstitialOpportunityReached(placement, true, new InterstitialLoadListener() {
                @Override public void onInterstitialReady() { heard.add("interstitial"); }
                @Override public void onFailure(AdFailureReason reason) { heard.add("interstitial " + reason); }
            });
            Ads.loadIncentivizedOpportunityReached(placement, true, "rv", new IncentivizedLoadListener() {
                @Override public void onIncentivizedReady(String adUnitId) { heard.add("rewarded"); }
                @Override public void onFailure(String adUnitId, AdFailureReason reason) { heard.add("rewarded " + reason); }
            });
            Ads.loadOfferWallOpportunityReached(placement, true, new OfferWallLoadListener() {
                @Override public void onOfferWallReady() { heard.add("offer wall"); }
                @Override public void onFailure(AdFailureReason reason) { heard.add("offer wall " + reason); }
            });
        });
        game.start();
        // Joining only waits for the calls on the game thread; the idle below also runs anything
        // they posted to the main looper, so a late listener call would still be heard before the
        // assertions.
        game.join();
        idle();

        // The list is passed as the message, so a failure shows which listeners were called.
        assertTrue(heard.toString(), heard.isEmpty());
        List<String> failures = new ArrayList<>();
        for (LogEntry entry : log) {
            if (entry.getEventType() == EventType.AD_LOAD_FAILED) {
                assertTrue(entry.toString(), entry.toString().contains("WRONG_THREAD"));
                failures.add(entry.getAdType().name());
            }
        }
        // Three, one per load call: interstitial, rewarded and offer wall.
        assertEquals(3, failures.size());
    }

    @Test
    public void withoutAdsSettingsTheManagerStillTakesLifecycleEvents() {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Null and empty arguments in place of the ads settings; the test expects init to return a
        // usable manager anyway.
        AdManagerImpl manager = new AdManagerImpl().init(game.getApplication(), null, new KeywordStore(), null, "", "");
        manager.onActivityCreated(game, null);
        manager.onActivityResumed(game);
        // Reaching this line shows the created and resumed callbacks did not throw; with no
        // settings, no interstitial is expected to be available.
        assertFalse(manager.isInterstitialAvailable());
    }
}
