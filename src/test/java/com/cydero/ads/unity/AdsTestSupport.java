/*
 * Resets, through reflection, the static fields that the ads classes and the MoPub, Tapjoy and
 * Unity classes used by these tests keep between tests. It also offers helpers that start the
 * game, run the main looper and read what was sent to Unity. reset must run before each test.
 * startGame must come before any ads call that is meant to succeed, because init called without a
 * game activity does nothing. Unity's answers collect in UnityPlayer.sentMessages as arrays of
 * object, method and text, which texts filters by method.
 */
package com.cydero.ads.unity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cydero.ads.Ads;
import com.cydero.ads.networks.tapjoy.TapjoyProvider;
import com.cydero.ads.utils.iap.IapObserver;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.LogEntry;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubActivity;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test plumbing for the legacy ads: resets the static state that outlives a Robolectric test,
 * starts the game as Unity does, and reads Unity's answers.
 */
public final class AdsTestSupport {
    private AdsTestSupport() {}

    /** Resets every static the legacy ads and their stand-ins keep between tests. */
    public static void reset() {
        set(UnityAdsManager.class, null, "isInitialized", false);
        // The activity and banner references are dropped so that no view or activity from an
        // earlier test is reused. Together with isInitialized set to false, calls are refused
        // until init runs again.
        for (String name : new String[] {"unityActivity", "bannerLayout", "bannerLayoutParams",
                "bannerPlacement", "loadedAdBanner"}) {
            set(UnityAdsManager.class, null, name, null);
        }
        // Collections are emptied in place rather than replaced, so each class keeps the same
        // object. Otherwise keywords queued before init by one test would be applied at the next
        // test's init.
        clear(get(UnityAdsManager.class, null, "keywordsPendingInit"));
        for (String name : new String[] {"adManager", "keywordStore", "offerwallOnConnectListener"}) {
            set(Ads.class, null, name, null);
        }
        clear(get(AdLog.class, null, "adLoggers"));
        set(TapjoyProvider.class, null, "configured", false);
        clear(get(TapjoyProvider.class, null, "offerwallOnConnectListeners"));
        // The observer's listeners live on its single shared instance, so that instance, not null,
        // is the reflection target.
        clear(get(IapObserver.class, IapObserver.getInstance(), "listeners"));
        // Tests switch fill off and change location awareness, so both go back to the values the
        // other tests expect.
        MoPub.setFillsAds(true);
        MoPub.setLocationAwareness(MoPub.LocationAwareness.NORMAL);
        for (String name : new String[] {"listener", "analyticsHook", "activity", "lastRequest"}) {
            set(MoPubRewardedVideos.class, null, name, null);
        }
        clear(get(MoPubRewardedVideos.class, null, "loaded"));
        TJPlacement.setFillsContent(true);
        set(TJPlacement.class, null, "shownPlacement", null);
        set(Tapjoy.class, null, "connected", false);
        set(Tapjoy.class, null, "userId", null);
        // Purchases and sent messages are cleared so that counts such as texts(...).size() start
        // from zero in every test.
        Tapjoy.getTrackedPurchases().clear();
        UnityPlayer.sentMessages.clear();
        UnityPlayer.currentActivity = null;
    }

    /** Starts the game's activity, then the ads the way the game does at start. */
    public static Activity startGame() {
        // setup() takes the activity through create, start and resume, so it is running before
        // init is called.
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityAdsManager.init(true, "", "");
        // Results such as the offer wall's connect answer are posted to the main looper. Idling
        // here delivers them before the test's first assertion.
        idle();
        return game;
    }

    /**
     * Runs only the tasks already due on the main looper, without moving its clock. Timed retries
     * and refreshes need idleFor instead.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the messages sent to the game's "AdsManager" handler of that name, in order. */
    public static List<String> texts(String method) {
        List<String> texts = new ArrayList<>();
        // Each message is game object, method and text. Messages for other objects are skipped,
        // and an empty list means no such answer was sent.
        for (String[] message : UnityPlayer.sentMessages) {
            if (message[0].equals("AdsManager") && message[1].equals(method)) {
                texts.add(message[2]);
            }
        }
        return texts;
    }

    /** Registers a logger that keeps every ad event logged from now on. */
    public static List<LogEntry> recordLog() {
        // A copy-on-write list lets entries arrive while a test iterates over it. The logger lasts
        // until the next reset, which empties the logger list.
        List<LogEntry> entries = new CopyOnWriteArrayList<>();
        AdLog.registerAdLogger(entries::add);
        return entries;
    }

    /** Opens the full-screen ad the last show started, as Android would. */
    public static MoPubActivity openShownAd() {
        // getNextStartedActivity takes the intent off the queue, so each call returns the next
        // activity started. A show that started nothing fails the assertion.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no ad activity started", intent);
        return Robolectric.buildActivity(MoPubActivity.class, intent).setup().get();
    }

    /**
     * Pass null as target for a static field. An access failure becomes an AssertionError, so
     * callers declare no checked exceptions.
     */
    public static Object get(Class<?> owner, Object target, String name) {
        try {
            return field(owner, name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public static void set(Class<?> owner, Object target, String name, Object value) {
        try {
            field(owner, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * getDeclaredField searches only the named class, not its superclasses. A renamed field fails
     * the test instead of being skipped.
     */
    private static Field field(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A null field reaches the Collection branch and throws NullPointerException. A non-collection
     * throws ClassCastException.
     */
    private static void clear(Object collection) {
        if (collection instanceof Map) {
            ((Map<?, ?>) collection).clear();
        } else {
            ((Collection<?>) collection).clear();
        }
    }
}
