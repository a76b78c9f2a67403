/*
 * Drives EvrovelMaxBridge's static methods and checks their effects in EvrovelPlugin and in the
 * events recorded by one GameListener, which is set as both the mediator and the Evrovel listener
 * of EvrovelMaxPlugin.
 */
package com.solrolor.sdk.ads.evrovel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydero.ads.networks.evrovel.max.EvrovelMaxPlugin;
import com.cydero.ads.networks.max.GameListener;
import com.evrovel.sdk.EvrovelPlugin;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvrovelMaxBridgeTest {
    @Test
    public void reachesThePluginByReflection() {
        // The player activity is started before any bridge call.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        GameListener game = new GameListener();
        EvrovelMaxPlugin.setMediatorEventsListener(game);
        EvrovelMaxPlugin.setEvrovelEventsListener(game);

        assertTrue(EvrovelMaxBridge.initEvrovelMax("evrovel-app", "{}", false));
        // The init answer is posted to the main looper, so the looper is idled before the first
        // recorded event is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("OnInitializationSucceeded", game.events.get(0)[0]);

        // Consent is set both ways to show that the plugin follows each call, not just the first.
        EvrovelMaxBridge.setHasUserConsent(true);
        assertTrue(EvrovelPlugin.HasUserConsent());
        EvrovelMaxBridge.setHasUserConsent(false);
        assertFalse(EvrovelPlugin.HasUserConsent());

        EvrovelMaxBridge.resolveInsightsEvrovelMax("popup", "p9");
        // The resolved event carries the two arguments as given, followed by "{}".
        assertArrayEquals(new String[] {"OnInsightsResolved", "popup", "p9", "{}"}, game.last("OnInsightsResolved"));
    }
}
