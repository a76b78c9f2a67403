/*
 * Rewarded-ad manager that guards each load and show, forwards the request to the mediator and
 * logs every step. loadFunnels maps an ad unit id to the funnel of its pending or loaded request,
 * and readyZones holds the ids whose load succeeded; together they decide whether a new load is
 * rejected as already loading or already loaded. A show runs through the shown, clicked, rewarded
 * and finished callbacks; shown clears the id from both collections, and finish or failure resets
 * the single isAdShowing flag. init must run before any load, because it creates the two
 * collections.
 */
package com.cydero.ads.incentivized.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cydero.ads.IncentivizedLoadListener;
import com.cydero.ads.IncentivizedShowListener;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.incentivized.Reward;
import com.cydero.ads.incentivized.interfaces.IncentivizedAdManager;
import com.cydero.ads.incentivized.interfaces.IncentivizedAdMediator;
import com.cydero.ads.incentivized.interfaces.IncentivizedProviderLoadListener;
import com.cydero.ads.incentivized.interfaces.IncentivizedProviderShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.manager.impls.AdServiceImpl;
import com.cydero.ads.networks.mopub.MopubIncentivizedMediator;
import com.cydero.ads.utils.CalledFromWrongThreadException;
import com.cydero.ads.utils.Utils;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.models.AdType;
import com.cydero.ads.utils.logging.enums.EventType;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.jetbrains.annotations.NotNull;

public class IncentivizedAdManagerImpl extends AdServiceImpl implements IncentivizedAdManager {

    private static final String TAG = IncentivizedAdManagerImpl.class.getSimpleName();

    /**
     * Keyed by ad unit id; an entry lives from the load request until the load fails, the ad is
     * shown or the show fails.
     */
    Map<String, Funnel> loadFunnels;
    /**
     * Ids whose load reported ready; used here to tell ALREADY_LOADED apart from ALREADY_LOADING.
     */
    Set<String> readyZones;
    /**
     * A single flag shared by all ad units, so only one rewarded ad can be displayed at a time,
     * whatever its id.
     */
    private boolean isAdShowing;
    /**
     * Holds the same MopubIncentivizedMediator the constructor passes to the superclass, typed as
     * the mediator interface.
     */
    protected IncentivizedAdMediator mediator;

    public IncentivizedAdManagerImpl(final MopubIncentivizedMediator mediator, final String adUnitId) {
        super(mediator, adUnitId);
        this.mediator = mediator;
    }

    /**
     * Until this runs, loadFunnels and readyZones are null and any load call throws on them.
     */
    public IncentivizedAdManager init() {
        loadFunnels = new ConcurrentHashMap<>();
        readyZones = new ConcurrentSkipListSet<>();
        return this;
    }

    @Override
    public void loadIncentivizedAd(@NotNull final Funnel funnel,
                                   @NotNull final Activity activity,
                                   final String id,
                                   @NotNull final IncentivizedLoadListener listener) {
        log(funnel, null, AdType.REWARDED, EventType.AD_LOAD_REQUESTED, AdLog.extra("ad_unit_id", id));

        // Off the UI thread the request is only logged and then dropped, and the listener gets no
        // callback at all.
        if (!Utils.isOnUiThread()) {
            log(funnel, null, AdType.REWARDED, EventType.AD_LOAD_FAILED,
                    AdLog.extra(AdFailureReason.WRONG_THREAD), AdLog.extra("ad_unit_id", id), AdLog.extra("error", new CalledFromWrongThreadException()));
            return;
        }

        // A second load for the same id fails. After onIncentivizedReady the id is in both
        // collections, which gives ALREADY_LOADED; before that it is only in loadFunnels, which
        // gives ALREADY_LOADING.
        if (loadFunnels.containsKey(id)) {
            final AdFailureReason alreadyReason;
            if (readyZones.contains(id)) {
                alreadyReason = AdFailureReason.ALREADY_LOADED;
            } else {
                alreadyReason = AdFailureReason.ALREADY_LOADING;
            }
            log(funnel, null, AdType.REWARDED, EventType.AD_LOAD_FAILED,
                    AdLog.extra("ad_unit_id", id), AdLog.extra(alreadyReason));
            listener.onFailure(id, alreadyReason);
            return;
        }

        // The id is reserved before the mediator is called, so a repeat request made while loading
        // is rejected.
        loadFunnels.put(id, funnel);

        mediator.loadIncentivized(funnel, activity, id, new IncentivizedProviderLoadListener() {

            @Override
            public void onIncentivizedReady(final String id) {
                log(funnel, null, AdType.REWARDED, EventType.AD_LOAD_SUCCEEDED, AdLog.extra("duration", funnel.sinceStart()), AdLog.extra("ad_unit_id", id));
                // The funnel stays in loadFunnels so a later show can still log against it.
                readyZones.add(id);
                listener.onIncentivizedReady(id);
            }

            @Override
            public void onFailure(final String id, final AdFailureReason reason) {
                log(funnel, null, AdType.REWARDED, EventType.AD_LOAD_FAILED, AdLog.extra("duration", funnel.sinceStart()), AdLog.extra(reason), AdLog.extra("ad_unit_id", id));
                // Removing the entry lets the caller retry the same id.
                loadFunnels.remove(id);
                listener.onFailure(id, reason);
            }
        });
    }

    @Override
    public void showIncentivizedAd(@NotNull final Funnel funnel,
                                   @NotNull final Activity activity,
                                   final String id,
                                   @NotNull final IncentivizedShowListener listener) {
        log(null, funnel, AdType.REWARDED, EventType.AD_DISPLAY_REQUESTED, AdLog.extra("ad_unit_id", id));

        if (!Utils.isOnUiThread()) {
            log(null, funnel, AdType.REWARDED, EventType.AD_DISPLAY_FAILED,
                    AdLog.extra("ad_unit_id", id), AdLog.extra("error", new CalledFromWrongThreadException()));
            return;
        }

        // The flag is set before the mediator runs, so a second show during a display fails with
        // ALREADY_DISPLAYING, even for a different id.
        if (isAdShowing) {
            final AdFailureReason reason = AdFailureReason.ALREADY_DISPLAYING;
            log(null, funnel, AdType.REWARDED, EventType.AD_DISPLAY_FAILED, AdLog.extra(reason), AdLog.extra("ad_unit_id", id));
            listener.onFailure(id, reason);
            return;
        }

        isAdShowing = true;

        mediator.showIncentivized(funnel, activity, id, new IncentivizedProviderShowListener() {
            // Read when the show starts, before onIncentivizedAdShown removes the entry, so later
            // callbacks still log with the load funnel; it is null if no load was recorded for
            // this id.
            Funnel loadFunnel = loadFunnels.get(id);

            Funnel showFunnel = funnel;

            @Override
            public void onIncentivizedAdShown(final String adUnitId) {
                log(loadFunnel, showFunnel, AdType.REWARDED, EventType.AD_DISPLAYED, AdLog.extra("ad_unit_id", adUnitId));
                // Once the ad is displayed, the id is free to be loaded again.
                readyZones.remove(adUnitId);
                loadFunnels.remove(adUnitId);
                listener.onIncentivizedShown(adUnitId);
            }

            @Override
            public void onIncentivizedAdClicked() {
                log(loadFunnel, showFunnel, AdType.REWARDED, EventType.AD_CLICKED, AdLog.extra("ad_unit_id", id));
                showFunnel.setHasRegisteredOnClick(true);
            }

            @Override
            public void onIncentivizedAdFinished(final String id) {
                log(loadFunnel, showFunnel, AdType.REWARDED, EventType.AD_DISMISSED, AdLog.extra("ad_unit_id", id));
                // Only finish and failure release the show flag; the shown callback leaves it set.
                isAdShowing = false;
                listener.onIncentivizedFinished(id);
            }

            @Override
            public void onIncentivizedRewarded(final Reward reward) {
                log(loadFunnel, showFunnel, AdType.REWARDED, EventType.AD_REWARDED, AdLog.extra(reward), AdLog.extra("ad_unit_id", id));
                listener.onIncentivizedRewarded();
            }

            @Override
            public void onRemoveAds(final Context context) {
                // Sent as a local broadcast for in-app receivers registered for this action; the
                // manager itself does not act on it.
                final Intent intent = new Intent("com.cydero.ads.remove_ads");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onFailure(final String id, final AdFailureReason reason) {
                log(loadFunnel, showFunnel, AdType.REWARDED, EventType.AD_DISPLAY_FAILED, AdLog.extra("ad_unit_id", id), AdLog.extra(reason));
                isAdShowing = false;
                // A failed show discards the loaded ad as well, so the caller must load again.
                readyZones.remove(id);
                loadFunnels.remove(id);
                listener.onFailure(id, reason);
            }
        });
    }

    @Override
    public boolean isIncentivizedAvailable(final String id) {
        // Answers from the mediator rather than from readyZones.
        return mediator.isIncentivizedReady(id);
    }
}
