/*
 * Guards offer wall loading and showing for one ad unit, forwards accepted requests to the
 * mediator, and wraps the caller's listeners. Calls made off the UI thread are only logged as
 * failures: the listener is not called and no state changes. Three fields track the lifecycle.
 * loadFunnel is non-null from the start of a load until that load fails, is displayed, or fails to
 * show. isAdLoaded marks a completed load. isAdShowing blocks a second display until dismissal or
 * failure.
 */
package com.cydero.ads.offerwall.impls;

import android.app.Activity;

import com.cydero.ads.OfferWallLoadListener;
import com.cydero.ads.OfferWallShowListener;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.manager.impls.AdServiceImpl;
import com.cydero.ads.offerwall.interfaces.OfferWallManager;
import com.cydero.ads.offerwall.interfaces.OfferWallMediator;
import com.cydero.ads.offerwall.interfaces.OfferWallProviderLoadListener;
import com.cydero.ads.offerwall.interfaces.OfferWallProviderShowListener;
import com.cydero.ads.offerwall.interfaces.OfferwallOnConnectListener;
import com.cydero.ads.utils.CalledFromWrongThreadException;
import com.cydero.ads.utils.Utils;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.models.AdType;
import com.cydero.ads.utils.logging.enums.EventType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Publicly accessible API meant to implement the OfferWallManager
 */
@SuppressWarnings("UnusedDeclaration")
public class OfferWallManagerImpl extends AdServiceImpl implements OfferWallManager {
    private static final String TAG = OfferWallManagerImpl.class.getSimpleName();
    protected OfferWallMediator mediator;
    /**
     * Set only after a successful load and cleared on display or show failure. It decides whether
     * a rejected load reports ALREADY_LOADED or ALREADY_LOADING.
     */
    private boolean isAdLoaded;
    /**
     * True from an accepted show request until dismissal or show failure.
     */
    private boolean isAdShowing;
    /**
     * Any non-null value rejects new load requests, whether the earlier load is still pending or
     * finished but not yet displayed.
     */
    private Funnel loadFunnel;

    public OfferWallManagerImpl(OfferWallMediator mediator, String adUnitId) {
        super(mediator, adUnitId);
        this.mediator = mediator;
    }

    /**
     * Registers the connect listener with the mediator only when one is given, and returns this
     * manager for chaining.
     */
    public OfferWallManager init(@Nullable OfferwallOnConnectListener onConnectListener) {
        if (onConnectListener != null) {
            mediator.addOfferwallOnConnectListener(onConnectListener);
        }
        return this;
    }

    @Override
    public void loadOfferWall(@NotNull final Funnel funnel, @NotNull final Activity activity, @NotNull final OfferWallLoadListener listener) {
        log(funnel, null, AdType.OFFERWALL, EventType.AD_LOAD_REQUESTED);

        if (!Utils.isOnUiThread()) {
            log(funnel, null, AdType.OFFERWALL, EventType.AD_LOAD_FAILED, AdLog.extra(AdFailureReason.WRONG_THREAD),
                    AdLog.extra("error", new CalledFromWrongThreadException("Load/show ad methods must be called on the UI thread")));
        } else if (loadFunnel != null) {
            // Example: after loadOfferWall is accepted but before ready, isAdLoaded is false, so
            // the reason is ALREADY_LOADING. Once onOfferWallReady has run, the reason is
            // ALREADY_LOADED.
            final AdFailureReason reason = isAdLoaded ? AdFailureReason.ALREADY_LOADED : AdFailureReason.ALREADY_LOADING;

            log(funnel, null, AdType.OFFERWALL, EventType.AD_LOAD_FAILED, AdLog.extra(reason));
            listener.onFailure(reason);
        } else {
            // Assigned before calling the mediator, so a second load that arrives before any
            // callback is rejected.
            loadFunnel = funnel;
            mediator.loadOfferWall(funnel, activity, new OfferWallProviderLoadListener() {
                @Override
                public void onOfferWallReady() {
                    log(funnel, null, AdType.OFFERWALL, EventType.AD_LOAD_SUCCEEDED, AdLog.extra("duration", funnel.sinceStart()));
                    isAdLoaded = true;
                    listener.onOfferWallReady();
                }

                @Override
                public void onFailure(AdFailureReason reason) {
                    log(funnel, null, AdType.OFFERWALL, EventType.AD_LOAD_FAILED, AdLog.extra(reason), AdLog.extra("duration", funnel.sinceStart()));
                    // Clearing the funnel lets a new load be requested. isAdLoaded was never set,
                    // so no other state needs resetting.
                    loadFunnel = null;
                    listener.onFailure(reason);
                }
            });
        }
    }

    @Override
    public boolean isOfferWallAvailable() {
        // Availability comes from the mediator rather than from isAdLoaded.
        return mediator.isOfferWallAvailable();
    }

    @Override
    public void showOfferWall(@NotNull final Funnel funnel, final @NotNull Activity activity, final @NotNull OfferWallShowListener listener) {
        log(null, funnel, AdType.OFFERWALL, EventType.AD_DISPLAY_REQUESTED);

        if (!Utils.isOnUiThread()) {
            log(null, funnel, AdType.OFFERWALL, EventType.AD_DISPLAY_FAILED, AdLog.extra(AdFailureReason.WRONG_THREAD),
                    AdLog.extra("error", new CalledFromWrongThreadException("Load/show ad methods must be called on the UI thread")));
        } else if (isAdShowing) {
            log(null, funnel, AdType.OFFERWALL, EventType.AD_DISPLAY_FAILED, AdLog.extra(AdFailureReason.ALREADY_DISPLAYING));
            listener.onFailure(AdFailureReason.ALREADY_DISPLAYING);
        } else {
            // Set before the mediator call, so a repeated show request issued before any callback
            // gets ALREADY_DISPLAYING.
            isAdShowing = true;
            mediator.showOfferWall(funnel, activity, new OfferWallProviderShowListener() {
                Funnel showFunnel = funnel;
                // Captures the load funnel at show time. The outer field is cleared as soon as the
                // wall is displayed, and this copy keeps the later dismiss and failure logs tied
                // to the original load.
                Funnel loadFunnel = OfferWallManagerImpl.this.loadFunnel;

                @Override
                public void onOfferWallShown() {
                    log(loadFunnel, showFunnel, AdType.OFFERWALL, EventType.AD_DISPLAYED);
                    // Displaying consumes the loaded wall, so a new load may start right away.
                    // isAdShowing still blocks another show until dismissal.
                    OfferWallManagerImpl.this.loadFunnel = null;
                    isAdLoaded = false;
                    listener.onOfferWallShown();
                }

                @Override
                public void onOfferWallFinished() {
                    log(loadFunnel, showFunnel, AdType.OFFERWALL, EventType.AD_DISMISSED);
                    // This and onFailure are the only places isAdShowing is cleared.
                    isAdShowing = false;
                    listener.onOfferWallFinished();
                }

                @Override
                public void onFailure(AdFailureReason reason) {
                    log(loadFunnel, showFunnel, AdType.OFFERWALL, EventType.AD_DISPLAY_FAILED, AdLog.extra(reason));

                    // A show failure resets all three fields, so both a new load and a new show
                    // are accepted afterwards.
                    OfferWallManagerImpl.this.loadFunnel = null;
                    isAdLoaded = false;
                    isAdShowing = false;
                    listener.onFailure(reason);
                }
            });
        }
    }
}
