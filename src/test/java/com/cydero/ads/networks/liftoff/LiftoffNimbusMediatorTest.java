/*
 * Checks that LiftoffNimbusMediator.init called from a background thread does not set the app id
 * itself but posts the work to the main looper. Only after the looper idles is the id set, and it
 * is set on the main thread.
 */
package com.cydero.ads.networks.liftoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adsbynimbus.request.VungleDemandProvider;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiftoffNimbusMediatorTest {
    @Test
    public void initialisesNimbusWithTheAppIdOnTheUiThread() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Cleared first, so the assertions below can only pass if this init call sets the id.
        VungleDemandProvider.appId = null;

        Thread gameThread = new Thread(() -> LiftoffNimbusMediator.init("liftoff-app"));
        gameThread.start();
        gameThread.join();
        // Still null after the join: the work was posted to the main looper, not run on the
        // calling thread.
        assertNull(VungleDemandProvider.appId);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("liftoff-app", VungleDemandProvider.appId);
        assertSame(Looper.getMainLooper().getThread(), VungleDemandProvider.initializedOn);
    }
}
