/*
 * Relays Tapjoy placement callbacks for one offer wall load attempt to the provider load listener
 * and, once attached, to the show listener. Each callback is posted to the current activity's UI
 * thread and logged with the load and show funnels. The constructor records a start time, so every
 * load outcome logs how long it took. A request that succeeds but has no content is reported as a
 * no-fill failure. setShowListener must be called before display to attach the show funnel and
 * listener, and it may swap the activity used for posting.
 */
package com.cydero.ads.networks.tapjoy.listeners;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.networks.tapjoy.TapjoyProvider;
import com.cydero.ads.offerwall.interfaces.OfferWallProviderLoadListener;
import com.cydero.ads.offerwall.interfaces.OfferWallProviderShowListener;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.models.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;

import org.jetbrains.annotations.NotNull;

public class TapjoyOfferWallListener extends TapjoyEmptyListener {

    private final OfferWallProviderLoadListener loadListener;
    private final String adAttemptId;
    private final Funnel loadFunnel;
    /**
     * Wall-clock milliseconds at construction. Each load outcome logs the current time minus this
     * value, so content that is ready 1500 ms later logs a duration of 1500.
     */
    private final long start;
    /**
     * Activity whose runOnUiThread posts every callback. setShowListener may replace it.
     */
    private Activity activity;
    private Funnel showFunnel;
    /**
     * Stays null until setShowListener runs. Until then, show and dismiss events are logged but no
     * listener is notified.
     */
    @Nullable private OfferWallProviderShowListener showListener;

    public TapjoyOfferWallListener(Funnel loadFunnel, String adAttemptId, @NotNull Activity activity,
                                   @NotNull OfferWallProviderLoadListener loadListener) {
        this.activity = activity;
        this.adAttemptId = adAttemptId;
        this.start = System.currentTimeMillis();
        this.loadListener = loadListener;
        this.loadFunnel = loadFunnel;
    }

    public void setShowListener(Funnel showFunnel, Activity activity, OfferWallProviderShowListener showListener) {
        // Replaces the posting activity only when the display activity is a different one, so
        // later show callbacks run through the activity that displays the wall.
        if (!this.activity.equals(activity)) {
            this.activity = activity;
        }

        this.showFunnel = showFunnel;
        this.showListener = showListener;
    }

    public Funnel getLoadFunnel() {
        return loadFunnel;
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // A successful request with content reports nothing here and waits for onContentReady.
        // Without content, this branch is the only place the load is reported, as a NO_FILL
        // failure.
        if (!placement.isContentAvailable()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log(loadFunnel, showFunnel, EventType.AD_LOAD_FAILED, AdLog.extra(AdFailureReason.NO_FILL),
                            AdLog.extra("Message", "No Content"), AdLog.extra("attempt_id", adAttemptId),
                            AdLog.extra("duration", System.currentTimeMillis() - start));
                    loadListener.onFailure(AdFailureReason.NO_FILL);
                }
            });
        }
    }

    @Override
    public void onRequestFailure(TJPlacement placement, final TJError tjError) {
        // Posting to the UI thread means the load listener is always invoked on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Tapjoy error is mapped to a failure reason twice: once for the log and once
                // for the listener. Both calls receive the same error.
                log(loadFunnel, showFunnel, EventType.AD_LOAD_FAILED, AdLog.extra(TapjoyProvider.getFailureReason(tjError)),
                        AdLog.extra("Message", tjError.toString()), AdLog.extra("attempt_id", adAttemptId),
                        AdLog.extra("duration", System.currentTimeMillis() - start));
                loadListener.onFailure(TapjoyProvider.getFailureReason(tjError));
            }
        });
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Marks Tapjoy as the network that filled this load funnel before the success is
                // logged.
                loadFunnel.setLoadedNetwork(AdNetwork.Tapjoy);
                log(loadFunnel, showFunnel, EventType.AD_LOAD_SUCCEEDED, AdLog.extra("attempt_id", adAttemptId),
                        AdLog.extra("duration", System.currentTimeMillis() - start));
                loadListener.onOfferWallReady();
            }
        });
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showFunnel is still null here if setShowListener was never called, and it is
                // passed to the log as is.
                log(loadFunnel, showFunnel, EventType.AD_DISPLAYED);
                if (showListener != null) {
                    showListener.onOfferWallShown();
                }
            }
        });
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log(loadFunnel, showFunnel, EventType.AD_DISMISSED);
                if (showListener != null) {
                    showListener.onOfferWallFinished();
                }
            }
        });
    }

    /**
     * Fixes the layer, network and ad type, so each callback supplies only the funnels, the event
     * and any extras.
     */
    @SafeVarargs
    private final void log(Funnel loadFunnel, Funnel showFunnel, EventType eventType, Pair<String, Object>... extras) {
        AdLog.log(loadFunnel, showFunnel, SystemLayer.PROVIDER, AdNetwork.Tapjoy, AdType.OFFERWALL, eventType, extras);
    }
}
