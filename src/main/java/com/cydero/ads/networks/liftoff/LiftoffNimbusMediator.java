/*
 * Starts the Vungle demand provider for Nimbus with the given app id on the Unity activity's UI
 * thread, and logs any exception as a warning instead of propagating it.
 */
package com.cydero.ads.networks.liftoff;

import android.util.Log;

import com.adsbynimbus.request.VungleDemandProvider;
import com.unity3d.player.UnityPlayer;

public class LiftoffNimbusMediator {
    private static final String LOG_TAG = "LiftoffNimbus";

    public static void init(String appId) {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            try {
                VungleDemandProvider.initialize(appId);
            } catch (Exception e) {
                Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Liftoff Nimbus init error: " + e);
            }
        });
    }
}
