/*
 * Interstitial manager for one ad unit: it checks the thread and its own state, forwards load and
 * show to the mediator, and logs each step with the load and show funnels. loadFunnel marks a
 * request in progress or loaded and isAdLoaded marks success; together they decide whether a new
 * load is rejected as already loading or already loaded, and a shown or failed show clears both.
 * isAdShowing is set only when the mediator reports the ad shown, and it is cleared on dismiss or
 * failure. init also starts a background thread that fetches the Google advertising id, which
 * getAdvertisingId returns as null until it arrives.
 */
package com.cydero.ads.interstitial.impls;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.cydero.ads.Ads;
import com.cydero.ads.InterstitialLoadListener;
import com.cydero.ads.InterstitialShowListener;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.interstitial.interfaces.InterstitialAdManager;
import com.cydero.ads.interstitial.interfaces.InterstitialAdMediator;
import com.cydero.ads.interstitial.interfaces.InterstitialProviderLoadListener;
import com.cydero.ads.interstitial.interfaces.InterstitialProviderShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.manager.impls.AdServiceImpl;
import com.cydero.ads.utils.AdvertisingIdSource;
import com.cydero.ads.utils.CalledFromWrongThreadException;
import com.cydero.ads.utils.Utils;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.models.AdType;
import com.cydero.ads.utils.logging.enums.EventType;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class InterstitialAdManagerImpl extends AdServiceImpl implements InterstitialAdManager, AdvertisingIdSource {

    private static final String TAG = InterstitialAdManagerImpl.class.getSimpleName();

    /**
     * Non-null from a load request until the load fails, the ad is shown or the show fails.
     */
    private Funnel loadFunnel;
    private final InterstitialAdMediator mediator;
    private boolean isAdLoaded;
    /**
     * Set only inside onInterstitialShown, not when the show is requested, so it blocks new shows
     * only after the mediator reports a display.
     */
    private boolean isAdShowing;

    /**
     * Written by the background lookup thread and read by callers, so it is volatile; it stays
     * null until a lookup succeeds.
     */
    private volatile String advertisingId;

    public InterstitialAdManagerImpl(final InterstitialAdMediator mediator, final String adUnitId) {
        super(mediator, adUnitId);
        this.mediator = mediator;
    }

    public InterstitialAdManager init(Application application) {
        // Clearing it first means that after a repeated init, callers see null until the new
        // lookup finishes.
        advertisingId = null;
        requestAdvertisingIdAsync(application);
        return this;
    }

    @Override
    public void loadInterstitialAd(@NotNull final Funnel funnel,
                                   @NotNull final Activity activity,
                                   @NotNull final InterstitialLoadListener listener) {
        final Pair<String, Object> extraAdUnitId = AdLog.extra("ad_unit_id", adUnitId);
        logLoad(funnel, EventType.AD_LOAD_REQUESTED, extraAdUnitId);

        // Uses the overridable isOnUiThread; off the UI thread the request is only logged and the
        // listener is never called.
        if (!isOnUiThread()) {
            logLoad(funnel, EventType.AD_LOAD_FAILED, AdLog.extra(AdFailureReason.WRONG_THREAD),
                    AdLog.extra("exception", new CalledFromWrongThreadException()),
                    extraAdUnitId);
            return;
        }

        // Only one load can be in flight or held at a time: a set loadFunnel with isAdLoaded true
        // fails as ALREADY_LOADED, and otherwise as ALREADY_LOADING.
        if (loadFunnel != null) {
            final AdFailureReason alreadyReason;
            if (isAdLoaded()) {
                alreadyReason = AdFailureReason.ALREADY_LOADED;
            } else {
                alreadyReason = AdFailureReason.ALREADY_LOADING;
            }
            logLoad(funnel, EventType.AD_LOAD_FAILED, AdLog.extra(alreadyReason), extraAdUnitId);
            listener.onFailure(alreadyReason);
            return;
        }

        // Set before the mediator call, so a load made while this one runs is rejected.
        loadFunnel = funnel;

        mediator.loadInterstitialAd(funnel, activity, adUnitId, new InterstitialProviderLoadListener() {
            @Override
            public void onInterstitialReady() {
                // Logs against the loadFunnel field as it stands when the callback fires, while
                // the duration is taken from the captured funnel.
                logLoad(loadFunnel, EventType.AD_LOAD_SUCCEEDED, AdLog.extra("duration", funnel.sinceStart()), extraAdUnitId);
                isAdLoaded = true;
                listener.onInterstitialReady();
            }

            @Override
            public void onInterstitialLoadFailure(final AdFailureReason reason) {
                logLoad(loadFunnel, EventType.AD_LOAD_FAILED, AdLog.extra(reason), AdLog.extra("duration", funnel.sinceStart()), extraAdUnitId);
                // Clearing the field lets the caller retry the load.
                loadFunnel = null;
                listener.onFailure(reason);
            }
        });
    }

    @Override
    public boolean isInterstitialAvailable() {
        // Delegates to the mediator rather than reading isAdLoaded.
        return mediator.isInterstitialAvailable();
    }

    @Override
    public void showInterstitialAd(@NotNull final Funnel funnel,
                                   @NotNull final Activity activity,
                                   @NotNull final InterstitialShowListener listener) {
        final Pair<String, Object> extraAdUnitId = AdLog.extra("ad_unit_id", adUnitId);
        logShow(funnel, EventType.AD_DISPLAY_REQUESTED, extraAdUnitId);

        if (!isOnUiThread()) {
            logShow(funnel, EventType.AD_DISPLAY_FAILED,
                    AdLog.extra("exception", new CalledFromWrongThreadException()),
                    extraAdUnitId);
            return;
        }

        // Show does not check isAdLoaded or loadFunnel; whether an ad exists to display is left to
        // the mediator.
        if (isAdShowing()) {
            logShow(funnel, EventType.AD_DISPLAY_FAILED,
                    AdLog.extra(AdFailureReason.ALREADY_DISPLAYING),
                    extraAdUnitId);
            listener.onFailure(AdFailureReason.ALREADY_DISPLAYING);
            return;
        }

        mediator.showInterstitialAd(funnel, activity, adUnitId, new InterstitialProviderShowListener() {
            Funnel showFunnel = funnel;
            // Captured when the show starts, because onInterstitialShown nulls the field and later
            // callbacks would otherwise lose it; it may be null if no load was pending.
            Funnel loadFunnel = InterstitialAdManagerImpl.this.loadFunnel;

            @Override
            public void onInterstitialShown() {
                log(loadFunnel, showFunnel, AdType.INTERSTITIAL, EventType.AD_DISPLAYED, extraAdUnitId);
                // Clearing the load state here lets the next load start while this ad is still on
                // screen.
                InterstitialAdManagerImpl.this.loadFunnel = null;
                isAdLoaded = false;
                isAdShowing = true;
                listener.onInterstitialShown();
            }

            @Override
            public void onInterstitialDismissed() {
                log(loadFunnel, showFunnel, AdType.INTERSTITIAL, EventType.AD_DISMISSED, extraAdUnitId);
                isAdShowing = false;
                listener.onInterstitialFinished();
            }

            @Override
            public void onRemoveAds(final Context context) {
                // Sent as a local broadcast for in-app receivers registered for this action.
                final Intent intent = new Intent("com.cydero.ads.remove_ads");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onInterstitialShowFailure(final AdFailureReason reason) {
                log(loadFunnel, showFunnel, AdType.INTERSTITIAL, EventType.AD_DISPLAY_FAILED, AdLog.extra(reason), extraAdUnitId);
                isAdShowing = false;
                // A failed show drops the loaded ad too, so the caller must load again.
                InterstitialAdManagerImpl.this.loadFunnel = null;
                isAdLoaded = false;
                listener.onFailure(reason);
            }

            @Override
            public void onInterstitialClicked() {
                log(loadFunnel, showFunnel, AdType.INTERSTITIAL, EventType.AD_CLICKED, extraAdUnitId);
                showFunnel.setHasRegisteredOnClick(true);
            }
        });
    }

    /**
     * Overridable, so a subclass can change the thread check used by both load and show.
     */
    protected boolean isOnUiThread() {
        return Utils.isOnUiThread();
    }

    protected Activity getCurrentActivity() {
        return Ads.getCurrentActivity();
    }

    /**
     * Load events fill only the load-funnel slot of log, and show events fill only the show-funnel
     * slot.
     */
    @SafeVarargs
    protected final void logLoad(Funnel funnel, EventType eventType, Pair<String, Object>... extras) {
        log(funnel, null, AdType.INTERSTITIAL, eventType, extras);
    }

    @SafeVarargs
    protected final void logShow(Funnel funnel, EventType eventType, Pair<String, Object>... extras) {
        log(null, funnel, AdType.INTERSTITIAL, eventType, extras);
    }

    @Nullable
    @Override
    public String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * Runs the lookup on a new plain thread, since the Play services call blocks; each init starts
     * one such thread.
     */
    protected void requestAdvertisingIdAsync(final Application application) {
        final Thread getAdIdThread = new Thread() {
            @Override
            public void run() {
                requestAdvertisingId(application);
            }
        };
        getAdIdThread.start();
    }

    protected boolean isAdLoaded() {
        return isAdLoaded;
    }

    protected boolean isAdShowing() {
        return isAdShowing;
    }

    /**
     * If one of the three caught exceptions occurs, info stays null and advertisingId is left
     * unchanged.
     */
    private void requestAdvertisingId(Context context) {
        AdvertisingIdClient.Info info = null;

        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException exception) {

        }

        if (info != null) {
            // The write is taken under the instance lock on top of the field being volatile.
            synchronized (this) {
                advertisingId = info.getId();
            }
        }
    }
}
