/*
 * Fronts four per-format ad managers (banner, interstitial, rewarded and offer wall), each chosen
 * once in init as a working or disabled implementation. Every other call routes through the
 * current manager fields. Load calls wrap the caller's listener so that callers who hit a load
 * already in flight are parked and later get the same ready or failure result. Exceptions thrown
 * by a manager become an UNCAUGHT_EXCEPTION failure. The opportunity methods open a Funnel per
 * placement and log reached, skipped or failed events through AdLog before delegating; rewarded
 * and offer wall show funnels persist between calls in maps keyed by placement. init has to run
 * first, since every manager field is null until then.
 */
package com.cydero.ads.manager.impls;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.cydero.ads.BannerListener;
import com.cydero.ads.IncentivizedLoadListener;
import com.cydero.ads.IncentivizedShowListener;
import com.cydero.ads.InterstitialLoadListener;
import com.cydero.ads.InterstitialShowListener;
import com.cydero.ads.OfferWallLoadListener;
import com.cydero.ads.OfferWallShowListener;
import com.cydero.ads.Placement;
import com.cydero.ads.banner.impls.BannerAdManagerDisabled;
import com.cydero.ads.banner.impls.BannerAdManagerImpl;
import com.cydero.ads.banner.interfaces.BannerAdManager;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.incentivized.impls.IncentivizedAdManagerDisabled;
import com.cydero.ads.incentivized.impls.IncentivizedAdManagerImpl;
import com.cydero.ads.incentivized.interfaces.IncentivizedAdManager;
import com.cydero.ads.interstitial.impls.InterstitialAdManagerDisabled;
import com.cydero.ads.interstitial.impls.InterstitialAdManagerImpl;
import com.cydero.ads.interstitial.interfaces.InterstitialAdManager;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.manager.interfaces.AdManager;
import com.cydero.ads.manager.interfaces.AdManagerConfig;
import com.cydero.ads.networks.Providers;
import com.cydero.ads.noop.NoOpBannerListener;
import com.cydero.ads.noop.NoOpIncentivizedLoadListener;
import com.cydero.ads.noop.NoOpIncentivizedShowListener;
import com.cydero.ads.noop.NoOpInterstitialLoadListener;
import com.cydero.ads.noop.NoOpInterstitialShowListener;
import com.cydero.ads.noop.NoOpOfferWallLoadListener;
import com.cydero.ads.noop.NoOpOfferWallShowListener;
import com.cydero.ads.offerwall.impls.OfferWallManagerDisabled;
import com.cydero.ads.offerwall.impls.OfferWallManagerImpl;
import com.cydero.ads.offerwall.interfaces.OfferWallManager;
import com.cydero.ads.offerwall.interfaces.OfferwallOnConnectListener;
import com.cydero.ads.offerwall.mediators.DelegateMediator;
import com.cydero.ads.utils.MapSet;
import com.cydero.ads.utils.keywords.KeywordStore;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.models.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AdManagerImpl implements AdManager {

    /**
     * Set only in init and handed out unchanged by getKeywordStore; init adds the package keys to
     * it.
     */
    KeywordStore keywordStore;
    /**
     * The four manager fields are assigned together in init and read fresh on every call,
     * including by getActiveCallbacks for lifecycle forwarding.
     */
    BannerAdManager bannerAdManager;
    InterstitialAdManager interstitialAdManager;
    IncentivizedAdManager incentivizedAdManager;
    OfferWallManager offerWallManager;

    /**
     * Holds the funnel opened by showIncentivizedOpportunityReached until showIncentivizedAd or
     * showIncentivizedOpportunityExpired removes it. The rewarded reached, shown or skipped events
     * for one opportunity therefore share one funnel.
     */
    final Map<Placement, Funnel> incentivizedShowFunnels = new ConcurrentHashMap<>();
    /**
     * Same life cycle as incentivizedShowFunnels, for the offer wall reached, expired and show
     * calls.
     */
    final Map<Placement, Funnel> offerwallShowFunnels = new ConcurrentHashMap<>();

    /**
     * Callers whose interstitial load was answered with ALREADY_LOADING wait here until the
     * wrapper of the load in flight reports ready or failure. There is one set because
     * interstitial loads take no ad unit id. Being a set, adding one listener twice keeps it once,
     * so it is notified once.
     */
    final Set<InterstitialLoadListener> pendingInterstitialListeners = ConcurrentHashMap.newKeySet();
    /**
     * Like pendingInterstitialListeners, but grouped by ad unit id, so a result for one unit
     * releases only the callers waiting on that unit.
     */
    final MapSet<String, IncentivizedLoadListener> pendingIncentivizedListeners
            = new MapSet.ConcurrentMapSet<>();
    /**
     * Offer wall counterpart of pendingInterstitialListeners; offer wall loads also take no ad
     * unit id.
     */
    final Set<OfferWallLoadListener> pendingOfferwallListeners
            = ConcurrentHashMap.newKeySet();

    /**
     * Returns this so construction and init can be chained. Passing null or an empty string for an
     * ad unit id selects the id from the network config instead. The offer wall listener may be
     * null and is passed on unchanged.
     */
    public AdManagerImpl init(Application application, AdManagerConfig config,
                              KeywordStore keywordStore,
                              @Nullable OfferwallOnConnectListener offerwallOnConnectListener,
                              String bannerAdUnitId, String interstitialAdUnitId) {

        // With a null config, all four managers are the disabled variants, so lifecycle events
        // reach no network and every load and show fails.
        if (null != config) {
            bannerAdManager = initializeBannerAdManager(application, config, bannerAdUnitId);
            interstitialAdManager = initializeInterstitialAdManager(application, config,
                    interstitialAdUnitId);
            incentivizedAdManager = initializeIncentivizedAdManager(application, config);
            offerWallManager =
                    initializeOfferWallAdManager(application, config, offerwallOnConnectListener);
        } else {
            bannerAdManager = new BannerAdManagerDisabled();
            interstitialAdManager = new InterstitialAdManagerDisabled();
            incentivizedAdManager = new IncentivizedAdManagerDisabled();
            offerWallManager = new OfferWallManagerDisabled();
        }

        // Stored whatever the config, so getKeywordStore works even when every manager is
        // disabled.
        this.keywordStore = keywordStore;
        // If the package lookup throws NameNotFoundException, the store just lacks the three
        // package keys and init still returns normally.
        try {
            updateKeywordStoreWithPackageInfo(keywordStore, getPackageInfo(application));
        } catch(PackageManager.NameNotFoundException ignored) {}

        return this;
    }

    /**
     * Writes the package name, version name and integer version code under the keys applicationId,
     * version and versionCode.
     */
    protected void updateKeywordStoreWithPackageInfo(KeywordStore keywordStore,
                                                     PackageInfo packageInfo) {
        keywordStore.put("applicationId", packageInfo.packageName);
        keywordStore.put("version", packageInfo.versionName);
        keywordStore.put("versionCode", packageInfo.versionCode);
    }

    /**
     * Looks up the app's own package with flags 0, so only the basic PackageInfo fields are
     * filled, which is all updateKeywordStoreWithPackageInfo reads.
     */
    protected PackageInfo getPackageInfo(Application application)
            throws PackageManager.NameNotFoundException {
        PackageManager packageManager = application.getPackageManager();
        return packageManager.getPackageInfo(application.getPackageName(), 0);
    }

    /**
     * When interstitials are enabled, builds the manager on the MoPub mediator from the Providers
     * singleton and initialises it with the application. TextUtils.isEmpty covers both null and
     * "", so either falls back to the configured interstitialId, while any other value is used as
     * given.
     */
    protected InterstitialAdManager initializeInterstitialAdManager(Application application,
                                                                    AdManagerConfig config,
                                                                    String interstitialAdUnitId) {
        return config.interstitialsEnabled()
                ? new InterstitialAdManagerImpl(Providers.getInstance().getMopubMediator(),
                                                TextUtils.isEmpty(interstitialAdUnitId)
                                                        ? config.getNetworkConfig()
                                                                .getMopubConfig().interstitialId
                                                        : interstitialAdUnitId)
                .init(application)
                : new InterstitialAdManagerDisabled();
    }

    /**
     * Uses the same id fallback as the interstitial path, with bannerId from the config. Unlike
     * the other working managers, the banner one gets no init call and no application.
     */
    protected BannerAdManager initializeBannerAdManager(
            Application application, AdManagerConfig config, String bannerAdUnitId
    ) {
        return config.bannersEnabled()
               ? new BannerAdManagerImpl(Providers.getInstance().getMopubMediator(),
                                         TextUtils.isEmpty(bannerAdUnitId)
                                                 ? config.getNetworkConfig().getMopubConfig().bannerId
                                                 : bannerAdUnitId)
                : new BannerAdManagerDisabled();
    }

    /**
     * When enabled, wraps the Tapjoy provider in a DelegateMediator and passes the possibly null
     * connect listener to the manager's init.
     */
    protected OfferWallManager initializeOfferWallAdManager(
            Application application, AdManagerConfig config,
            @Nullable OfferwallOnConnectListener offerwallOnConnectListener)
    {
        return config.offerWallEnabled()
                ? new OfferWallManagerImpl(
                        new DelegateMediator(Providers.getInstance().getTapjoy()), "")
                .init(offerwallOnConnectListener)
                : new OfferWallManagerDisabled();
    }

    /**
     * The rewarded manager is built with an empty id because the ad unit id is supplied on each
     * load, show and availability call.
     */
    protected IncentivizedAdManager initializeIncentivizedAdManager(
            Application application, AdManagerConfig config
    ) {
        return config.incentivizedEnabled()
               ? new IncentivizedAdManagerImpl(Providers.getInstance().getMopubIncentivizedMediator(),
                       "").init()
               : new IncentivizedAdManagerDisabled();
    }

    /**
     * The wrapper decides who hears the result. Ready notifies the caller, then every listener
     * parked under that adUnitId, then empties that group. ALREADY_LOADED counts as ready for the
     * caller only. ALREADY_LOADING parks the caller under adUnitId. Any other reason fails the
     * caller and the parked group. Example: if A's load of unit u is in flight and B's load of u
     * is answered ALREADY_LOADING, B is parked; when A's wrapper later gets ready, A and then B
     * are told.
     */
    @Override
    public void loadIncentivizedAd(@NotNull final Funnel funnel, @NotNull final Activity activity,
                                   final String adUnitId,
                                   @NotNull final IncentivizedLoadListener listener) {
        try {
            incentivizedAdManager.loadIncentivizedAd(funnel, activity, adUnitId,
                    new IncentivizedLoadListener() {
                        @Override
                        public void onIncentivizedReady(String adUnitId) {
                            listener.onIncentivizedReady(adUnitId);
                            // The caller is notified before the parked listeners, and the group is
                            // emptied afterwards so a parked listener hears only one result.
                            for (IncentivizedLoadListener pendingListener
                                    : pendingIncentivizedListeners.get(adUnitId)) {
                                pendingListener.onIncentivizedReady(adUnitId);
                            }
                            pendingIncentivizedListeners.get(adUnitId).clear();
                        }

                        @Override
                        public void onFailure(String adUnitId, AdFailureReason reason) {
                            switch(reason) {
                                case ALREADY_LOADED:
                                    listener.onIncentivizedReady(adUnitId);
                                    break;
                                // The caller is not notified here; it depends on a later ready or
                                // failure from the wrapper of the load already in flight for this
                                // unit.
                                case ALREADY_LOADING:
                                    pendingIncentivizedListeners.flatPut(adUnitId, listener);
                                    break;
                                default:
                                    listener.onFailure(adUnitId, reason);
                                    for (IncentivizedLoadListener pendingListener
                                            : pendingIncentivizedListeners.get(adUnitId)) {
                                        pendingListener.onFailure(adUnitId, reason);
                                    }
                                    pendingIncentivizedListeners.get(adUnitId).clear();
                            }
                        }
                    });
        } catch(Exception e) {
            listener.onFailure(adUnitId, AdFailureReason.UNCAUGHT_EXCEPTION);
        }
    }

    /**
     * Shows are not wrapped and nothing is parked. The listener goes straight to the manager, with
     * only thrown exceptions mapped to UNCAUGHT_EXCEPTION.
     */
    @Override
    public void showIncentivizedAd(@NotNull Funnel funnel, @NotNull Activity activity,
                                   String adUnitId,
                                   @NotNull IncentivizedShowListener listener) {
        try {
            incentivizedAdManager.showIncentivizedAd(funnel, activity, adUnitId, listener);
        } catch (Exception e) {
            listener.onFailure(adUnitId, AdFailureReason.UNCAUGHT_EXCEPTION);
        }
    }

    /**
     * Any exception from the manager reads as not available rather than reaching the caller.
     */
    @Override
    public boolean isIncentivizedAvailable(String adUnitId) {
        try {
            return incentivizedAdManager.isIncentivizedAvailable(adUnitId);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same dispatch as loadIncentivizedAd, but all waiting callers share
     * pendingInterstitialListeners because there is no ad unit id to group by.
     */
    @Override
    public void loadInterstitialAd(@NotNull final Funnel funnel, @NotNull final Activity activity,
                                   @NotNull final InterstitialLoadListener listener) {
        try {
            interstitialAdManager.loadInterstitialAd(funnel, activity, new InterstitialLoadListener() {
                @Override
                public void onInterstitialReady() {
                    listener.onInterstitialReady();
                    for (InterstitialLoadListener pendingListener : pendingInterstitialListeners) {
                        pendingListener.onInterstitialReady();
                    }
                    pendingInterstitialListeners.clear();
                }

                @Override
                public void onFailure(AdFailureReason reason) {
                    // ALREADY_LOADED makes the caller ready without touching the parked set.
                    // ALREADY_LOADING parks the caller until the in-flight load's wrapper
                    // resolves. Any other reason fails the caller and all parked listeners.
                    switch(reason) {
                        case ALREADY_LOADED:
                            listener.onInterstitialReady();
                            break;
                        case ALREADY_LOADING:
                            pendingInterstitialListeners.add(listener);
                            break;
                        default:
                            listener.onFailure(reason);
                            for (InterstitialLoadListener pendingListener : pendingInterstitialListeners) {
                                pendingListener.onFailure(reason);
                            }
                            pendingInterstitialListeners.clear();
                    }
                }
            });
        } catch(Exception e) {
            listener.onFailure(AdFailureReason.UNCAUGHT_EXCEPTION);
        }
    }

    /**
     * An exception reads as not available.
     */
    @Override
    public boolean isInterstitialAvailable() {
        try {
            return interstitialAdManager.isInterstitialAvailable();
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * Passed straight through; only an exception thrown by the manager becomes a listener failure.
     */
    @Override
    public void showInterstitialAd(@NotNull Funnel funnel, @NotNull Activity activity,
                                   @NotNull InterstitialShowListener listener) {
        try {
            interstitialAdManager.showInterstitialAd(funnel, activity, listener);
        } catch (Exception e) {
            listener.onFailure(AdFailureReason.UNCAUGHT_EXCEPTION);
        }
    }

    /**
     * The three banner settings are forwarded without a try block, so unlike the ad calls an
     * exception here reaches the caller. The disabled banner manager gets them too.
     */
    @Override
    public void setRefreshIntervalMilliseconds(long refreshIntervalMilliseconds) {
        bannerAdManager.setRefreshIntervalMilliseconds(refreshIntervalMilliseconds);
    }

    @Override
    public void setRetryIntervalMilliseconds(long retryIntervalMilliseconds) {
        bannerAdManager.setRetryIntervalMilliseconds(retryIntervalMilliseconds);
    }

    @Override
    public void setRefreshMinimumVisibilityRatio(double refreshMinimumVisibilityRatio) {
        bannerAdManager.setRefreshMinimumVisibilityRatio(refreshMinimumVisibilityRatio);
    }

    /**
     * Called directly by apps and also by bannerOpportunityReached once it has checked the
     * activity and container.
     */
    @Override
    public void placeBannerAd(@NotNull Funnel funnel, @NotNull Activity activity,
                              @NotNull FrameLayout container, @NotNull BannerListener listener) {
        try {
            bannerAdManager.placeBannerAd(funnel, activity, container, listener);
        } catch(Exception e) {
            listener.onFailure(AdFailureReason.UNCAUGHT_EXCEPTION);
        }
    }

    /**
     * No listener is available, so an exception while removing is dropped without any callback.
     */
    @Override
    public void removeBannerAd() {
        try {
            bannerAdManager.removeBannerAd();
        } catch(Exception ignored) {}
    }

    /**
     * Same ready, ALREADY_LOADED, ALREADY_LOADING and failure dispatch as loadInterstitialAd, with
     * the parked callers in pendingOfferwallListeners.
     */
    @Override
    public void loadOfferWall(@NotNull final Funnel funnel, @NotNull final Activity activity, @NotNull final OfferWallLoadListener listener) {
        try {
            offerWallManager.loadOfferWall(funnel, activity, new OfferWallLoadListener() {
                @Override
                public void onOfferWallReady() {
                    listener.onOfferWallReady();
                    for (OfferWallLoadListener pendingListener : pendingOfferwallListeners) {
                        pendingListener.onOfferWallReady();
                    }
                    pendingOfferwallListeners.clear();
                }

                @Override
                public void onFailure(AdFailureReason reason) {
                    switch(reason) {
                        case ALREADY_LOADED:
                            listener.onOfferWallReady();
                            break;
                        case ALREADY_LOADING:
                            pendingOfferwallListeners.add(listener);
                            break;
                        default:
                            listener.onFailure(reason);
                            for (OfferWallLoadListener pendingListener : pendingOfferwallListeners) {
                                pendingListener.onFailure(reason);
                            }
                            pendingOfferwallListeners.clear();
                    }
                }
            });
        } catch(Exception e) {
            listener.onFailure(AdFailureReason.UNCAUGHT_EXCEPTION);
        }
    }

    /**
     * Passed straight through; only an exception thrown by the manager becomes a listener failure.
     */
    @Override
    public void showOfferWall(@NotNull Funnel funnel, @NotNull Activity activity, @NotNull OfferWallShowListener listener) {
        try {
            offerWallManager.showOfferWall(funnel, activity, listener);
        } catch(Exception e) {
            listener.onFailure(AdFailureReason.UNCAUGHT_EXCEPTION);
        }
    }


    /**
     * Each lifecycle event goes to all four managers in the order banner, rewarded, interstitial,
     * offer wall. With a null config these are the disabled managers. No exception is caught, so
     * one that throws stops the rest.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks callbacks : getActiveCallbacks()) {
            callbacks.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callbacks : getActiveCallbacks()) {
            callbacks.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callbacks : getActiveCallbacks()) {
            callbacks.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callbacks : getActiveCallbacks()) {
            callbacks.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callbacks : getActiveCallbacks()) {
            callbacks.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callbacks : getActiveCallbacks()) {
            callbacks.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callbacks : getActiveCallbacks()) {
            callbacks.onActivityDestroyed(activity);
        }
    }

    /**
     * Builds a new fixed-size list on each call from the current fields, so managers replaced by a
     * later init are picked up.
     */
    private List<Application.ActivityLifecycleCallbacks> getActiveCallbacks() {
        return Arrays.asList(
                bannerAdManager,
                incentivizedAdManager,
                interstitialAdManager,
                offerWallManager);
    }

    @Override
    public KeywordStore getKeywordStore() {
        return keywordStore;
    }

    /**
     * A banner opportunity covers both loading and display, so one funnel is logged as both the
     * load and the display funnel and gets both reached events. A null listener becomes a no-op
     * one so the failure path can always call it.
     */
    @Override
    public void bannerOpportunityReached(@Nullable Placement placement,
                                         boolean seizeOpportunity,
                                         @Nullable Activity activity,
                                         @Nullable FrameLayout container,
                                         @Nullable BannerListener listener) {
        final Funnel funnel = new Funnel(placement);
        AdLog.log(funnel, funnel, SystemLayer.SYSTEM, AdNetwork.None, AdType.BANNER,
                EventType.AD_LOAD_OPPORTUNITY_REACHED);
        AdLog.log(funnel, funnel, SystemLayer.SYSTEM, AdNetwork.None, AdType.BANNER,
                EventType.AD_DISPLAY_OPPORTUNITY_REACHED);

        if (seizeOpportunity) {
            if(listener == null) {
                listener = new NoOpBannerListener();
            }
            // A missing container is reported as NO_ACTIVITY as well. The failure is logged as a
            // load failure before the listener hears it.
            if (activity == null || container == null) {
                AdLog.log(funnel, funnel, SystemLayer.SYSTEM, AdNetwork.None, AdType.BANNER,
                        EventType.AD_LOAD_FAILED,
                        AdLog.extra(AdFailureReason.NO_ACTIVITY));
                listener.onFailure(AdFailureReason.NO_ACTIVITY);
            } else {
                placeBannerAd(funnel, activity, container, listener);
            }
        } else {
            AdLog.log(funnel, funnel, SystemLayer.SYSTEM, AdNetwork.None, AdType.BANNER,
                    EventType.AD_LOAD_OPPORTUNITY_SKIPPED);
            AdLog.log(funnel, funnel, SystemLayer.SYSTEM, AdNetwork.None, AdType.BANNER,
                    EventType.AD_DISPLAY_OPPORTUNITY_SKIPPED);
        }
    }

    /**
     * Logs only the load side, passing null as the display funnel. A null listener is replaced
     * with a no-op one, and a null activity logs AD_LOAD_FAILED with NO_ACTIVITY before failing
     * the listener.
     */
    @Override
    public void loadInterstitialOpportunityReached(@Nullable Placement placement,
                                                   boolean seizeOpportunity,
                                                   @Nullable Activity activity,
                                                   @Nullable InterstitialLoadListener listener) {
        final Funnel funnel = new Funnel(placement);
        AdLog.log(funnel, null, SystemLayer.SYSTEM, AdNetwork.None, AdType.INTERSTITIAL,
                EventType.AD_LOAD_OPPORTUNITY_REACHED);
        
        if (seizeOpportunity) {
            if(listener==null) {
                listener = new NoOpInterstitialLoadListener();
            }
            if (activity == null) {
                AdLog.log(funnel, null,  SystemLayer.SYSTEM, AdNetwork.None, AdType.INTERSTITIAL,
                        EventType.AD_LOAD_FAILED,
                        AdLog.extra(AdFailureReason.NO_ACTIVITY));
                listener.onFailure(AdFailureReason.NO_ACTIVITY);
            } else {
                // Goes through loadInterstitialAd, so this caller can be parked behind a load
                // already in flight.
                loadInterstitialAd(funnel, activity, listener);
            }
        } else {
            AdLog.log(funnel, null, SystemLayer.SYSTEM, AdNetwork.None, AdType.INTERSTITIAL,
                    EventType.AD_LOAD_OPPORTUNITY_SKIPPED);
        }
    }

    /**
     * Display-side counterpart, with null as the load funnel. Here a null activity fails the
     * listener with NO_ACTIVITY without logging an AD_DISPLAY_FAILED event, unlike the rewarded
     * and offer wall show paths.
     */
    @Override
    public void showInterstitialOpportunityReached(@Nullable Placement placement,
                                                   boolean seizeOpportunity,
                                                   @Nullable Activity activity,
                                                   @Nullable InterstitialShowListener listener) {
        final Funnel funnel = new Funnel(placement);
        AdLog.log(null, funnel, SystemLayer.SYSTEM, AdNetwork.None, AdType.INTERSTITIAL,
                EventType.AD_DISPLAY_OPPORTUNITY_REACHED);

        if (seizeOpportunity) {
            if(listener == null) {
                listener = new NoOpInterstitialShowListener();
            }
            if (activity == null) {
                listener.onFailure(AdFailureReason.NO_ACTIVITY);
            } else {
                showInterstitialAd(funnel, activity, listener);
            }
        } else {
            AdLog.log(null, funnel, SystemLayer.SYSTEM, AdNetwork.None, AdType.INTERSTITIAL,
                    EventType.AD_DISPLAY_OPPORTUNITY_SKIPPED);
        }
    }

    /**
     * Same shape as loadInterstitialOpportunityReached, logged as REWARDED. adUnitId may be null
     * and is passed unchanged to the listener failure or to loadIncentivizedAd.
     */
    @Override
    public void loadIncentivizedOpportunityReached(@Nullable Placement placement,
                                                   boolean seizeOpportunity,
                                                   @Nullable Activity activity,
                                                   @Nullable String adUnitId,
                                                   @Nullable IncentivizedLoadListener listener) {
        final Funnel funnel = new Funnel(placement);
        AdLog.log(funnel, null, SystemLayer.SYSTEM, AdNetwork.None, AdType.REWARDED,
                EventType.AD_LOAD_OPPORTUNITY_REACHED);

        if (seizeOpportunity) {
            if(listener == null) {
                listener = new NoOpIncentivizedLoadListener();
            }
            if (activity == null) {
                AdLog.log(funnel, null, SystemLayer.SYSTEM, AdNetwork.None, AdType.REWARDED,
                        EventType.AD_LOAD_FAILED,
                        AdLog.extra(AdFailureReason.NO_ACTIVITY));
                listener.onFailure(adUnitId, AdFailureReason.NO_ACTIVITY);
            } else {
                loadIncentivizedAd(funnel, activity, adUnitId, listener);
            }
        } else {
            AdLog.log(funnel, null, SystemLayer.SYSTEM, AdNetwork.None, AdType.REWARDED,
                    EventType.AD_LOAD_OPPORTUNITY_SKIPPED);
        }
    }

    /**
     * If a funnel is still stored for this placement, it is first closed out as skipped through
     * showIncentivizedOpportunityExpired. A new funnel then replaces it. Example: reached twice
     * for placement P with no show in between logs P's first funnel as skipped and keeps the
     * second for the show.
     */
    @Override
    public void showIncentivizedOpportunityReached(@Nullable Placement placement) {
        if(incentivizedShowFunnels.containsKey(placement)) {
            showIncentivizedOpportunityExpired(placement);
        }
        Funnel showFunnel = new Funnel(placement);
        incentivizedShowFunnels.put(placement, showFunnel);
        AdLog.log(null, showFunnel, SystemLayer.SYSTEM, AdNetwork.None, AdType.REWARDED,
                EventType.AD_DISPLAY_OPPORTUNITY_REACHED);
    }

    /**
     * Removes the stored funnel so it cannot be reused. When none is stored, a new one is made so
     * the skipped event is still logged.
     */
    @Override
    public void showIncentivizedOpportunityExpired(@Nullable Placement placement) {
        Funnel showFunnel = incentivizedShowFunnels.remove(placement);
        if(showFunnel == null) {
            showFunnel = new Funnel(placement);
        }
        AdLog.log(null, showFunnel, SystemLayer.SYSTEM, AdNetwork.None, AdType.REWARDED,
                EventType.AD_DISPLAY_OPPORTUNITY_SKIPPED);
    }

    /**
     * Removes the funnel opened by the matching reached call, so the display events share its
     * funnel; without a prior reached call a new funnel is used. The removal happens before the
     * activity check, so a failed attempt still uses up the stored funnel.
     */
    @Override
    public void showIncentivizedAd(@Nullable Placement placement, @Nullable Activity activity,
                                   @Nullable String adUnitId,
                                   @Nullable IncentivizedShowListener listener) {
        Funnel showFunnel = incentivizedShowFunnels.remove(placement);
        if(showFunnel == null) {
            showFunnel = new Funnel(placement);
        }
        if(listener == null) {
            listener = new NoOpIncentivizedShowListener();
        }
        if (activity == null) {
            AdLog.log(null, showFunnel, SystemLayer.SYSTEM, AdNetwork.None, AdType.REWARDED,
                    EventType.AD_DISPLAY_FAILED,
                    AdLog.extra(AdFailureReason.NO_ACTIVITY));
            listener.onFailure(adUnitId, AdFailureReason.NO_ACTIVITY);
        } else {
            // Delegates to the Funnel overload, which maps manager exceptions to
            // UNCAUGHT_EXCEPTION.
            showIncentivizedAd(showFunnel, activity, adUnitId, listener);
        }
    }

    /**
     * Same shape as the other load opportunities, logged as OFFERWALL. The seized path goes
     * through loadOfferWall, so it can be parked behind an offer wall load already in flight.
     */
    @Override
    public void loadOfferWallOpportunityReached(@Nullable Placement placement,
                                                boolean seizeOpportunity,
                                                @Nullable Activity activity,
                                                @Nullable OfferWallLoadListener listener) {
        final Funnel funnel = new Funnel(placement);

        AdLog.log(funnel, null, SystemLayer.SYSTEM, AdNetwork.None, AdType.OFFERWALL,
                EventType.AD_LOAD_OPPORTUNITY_REACHED);

        if (seizeOpportunity) {
            if(listener == null) {
                listener = new NoOpOfferWallLoadListener();
            }
            if (activity == null) {
                AdLog.log(funnel, null, SystemLayer.SYSTEM, AdNetwork.None, AdType.OFFERWALL,
                        EventType.AD_LOAD_FAILED,
                        AdLog.extra(AdFailureReason.NO_ACTIVITY));
                listener.onFailure(AdFailureReason.NO_ACTIVITY);
            } else {
                loadOfferWall(funnel, activity, listener);
            }
        } else {
            AdLog.log(funnel, null, SystemLayer.SYSTEM, AdNetwork.None, AdType.OFFERWALL,
                    EventType.AD_LOAD_OPPORTUNITY_SKIPPED);
        }
    }

    /**
     * An exception reads as not available.
     */
    @Override
    public boolean isOfferWallAvailable() {
        try {
            return offerWallManager.isOfferWallAvailable();
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * Same replace-and-expire rule as showIncentivizedOpportunityReached, using
     * offerwallShowFunnels and OFFERWALL events.
     */
    @Override
    public void showOfferWallOpportunityReached(@Nullable Placement placement) {
        if(offerwallShowFunnels.containsKey(placement)) {
            showOfferWallOpportunityExpired(placement);
        }
        Funnel showFunnel = new Funnel(placement);
        offerwallShowFunnels.put(placement, showFunnel);
        AdLog.log(null, showFunnel, SystemLayer.SYSTEM, AdNetwork.None, AdType.OFFERWALL,
                EventType.AD_DISPLAY_OPPORTUNITY_REACHED);
    }

    /**
     * Removes and logs as skipped, making a new funnel when none was stored.
     */
    @Override
    public void showOfferWallOpportunityExpired(@Nullable Placement placement) {
        Funnel showFunnel = offerwallShowFunnels.remove(placement);
        if(showFunnel == null) {
            showFunnel = new Funnel(placement);
        }
        AdLog.log(null, showFunnel, SystemLayer.SYSTEM, AdNetwork.None, AdType.OFFERWALL,
                EventType.AD_DISPLAY_OPPORTUNITY_SKIPPED);
    }

    /**
     * Uses the stored funnel for the placement, or a new one when there is none. As with the
     * rewarded show, it is removed before the activity check. A null activity logs
     * AD_DISPLAY_FAILED with NO_ACTIVITY and then fails the listener.
     */
    @Override
    public void showOfferWall(@Nullable Placement placement, @Nullable Activity activity,
                              @Nullable OfferWallShowListener listener) {
        Funnel showFunnel = offerwallShowFunnels.remove(placement);
        if(showFunnel == null) {
            showFunnel = new Funnel(placement);
        }
        if(listener == null) {
            listener = new NoOpOfferWallShowListener();
        }
        if (activity == null) {
            AdLog.log(null, showFunnel, SystemLayer.SYSTEM, AdNetwork.None, AdType.OFFERWALL,
                    EventType.AD_DISPLAY_FAILED,
                    AdLog.extra(AdFailureReason.NO_ACTIVITY));
            listener.onFailure(AdFailureReason.NO_ACTIVITY);
        } else {
            showOfferWall(showFunnel, activity, listener);
        }
    }
}
