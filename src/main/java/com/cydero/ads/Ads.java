/*
 * Gives the game static calls into the ads SDK. init must run first: it reads the ads settings,
 * builds a keyword store shared by the networks and the ad manager, builds that manager, and hooks
 * it into the application's activity events. Every later ad call goes to that one manager. Most of
 * them add the activity that the activity manager reports as current at the moment of the call,
 * while banner calls take the activity from the caller. IAP tracking goes to a separate observer
 * and not to the manager.
 */
package com.cydero.ads;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.cydero.ActivityManagerFactory;
import com.cydero.ads.manager.impls.AdManagerImpl;
import com.cydero.ads.manager.interfaces.AdManagerConfig;
import com.cydero.ads.networks.Providers;
import com.cydero.ads.offerwall.interfaces.OfferwallOnConnectListener;
import com.cydero.ads.utils.iap.IapObserver;
import com.cydero.ads.utils.keywords.KeywordStore;

import org.jetbrains.annotations.Nullable;

/**
 * The ads SDK's entry point: init builds the networks and one ad manager from the ads settings;
 * every other call goes to that manager with the current activity.
 */
public final class Ads {
    private static final String ADS_SDK_VERSION = "1.0.0";

    /**
     * Set only by init, and every ad call below reads it, so those calls need init to have run.
     */
    private static AdManagerImpl adManager;
    /**
     * The same store is handed to the networks and to the manager, so keywords put here reach
     * both.
     */
    private static KeywordStore keywordStore;
    private static boolean isDebug;
    /**
     * Read only by init, which hands it to the manager; setting it later does not reach a manager
     * that is already built.
     */
    @Nullable private static OfferwallOnConnectListener offerwallOnConnectListener;

    private Ads() {}

    /**
     * Builds the ad manager and registers it for the application's activity callbacks. The given
     * activity is already running, so it is handed to the manager as created, started and
     * resumed; networks that start on those callbacks start now.
     */
    public static void init(Activity activity, boolean debugBuild, String bannerAdUnitId,
                            String interstitialAdUnitId) {
        isDebug = debugBuild;
        Application application = activity.getApplication();
        AdManagerConfig config = AdManagerConfig.fromResources(application);
        keywordStore = new KeywordStore();
        // Without settings no network is set up, but a manager is still built, with the null
        // settings.
        if (config != null) {
            Providers.init(config.getNetworkConfig(), keywordStore);
        }
        adManager = new AdManagerImpl().init(application, config, keywordStore,
                offerwallOnConnectListener, bannerAdUnitId, interstitialAdUnitId);
        // Registration reports only events from now on. The replay below fills in the ones the
        // running activity has already gone through, and passes null because there is no saved
        // state to restore.
        application.registerActivityLifecycleCallbacks(adManager);
        adManager.onActivityCreated(activity, null);
        adManager.onActivityStarted(activity);
        adManager.onActivityResumed(activity);
    }

    /**
     * Sets the listener that hears whether the offer wall connected; it must be set before init.
     */
    public static void addOfferwallOnConnectListener(OfferwallOnConnectListener listener) {
        offerwallOnConnectListener = listener;
    }

    public static String getAdsSDKVersion() {
        return ADS_SDK_VERSION;
    }

    public static boolean getIsDebug() {
        return isDebug;
    }

    public static KeywordStore getKeywordStore() {
        return keywordStore;
    }

    /**
     * Both overloads write to the store built by init and so need init to have run.
     */
    public static void putKeyword(String key, String value) {
        keywordStore.put(key, value);
    }

    public static void putKeyword(String key, Integer value) {
        keywordStore.put(key, value);
    }

    /**
     * Gets the activity the game is in now, or null.
     */
    @Nullable
    public static Activity getCurrentActivity() {
        // Asks the activity manager that the application registered at start. The ad calls below
        // read it on each call, so an ad goes to whatever activity is current then.
        return ActivityManagerFactory.getActivityManager().getCurrentActivity();
    }

    /**
     * Reports a purchase straight to the IAP observer; the ad manager is not involved.
     */
    public static void trackIap(String storeSku, String gameSku, int priceCentsUsd, String currency) {
        IapObserver.getInstance().reportIapEvent(storeSku, gameSku, priceCentsUsd, currency);
    }

    public static void loadInterstitialOpportunityReached(Placement placement, boolean seizeOpportunity,
                                                          InterstitialLoadListener listener) {
        // The placement and seizeOpportunity pass through unchanged; only the current activity is
        // added here.
        adManager.loadInterstitialOpportunityReached(placement, seizeOpportunity, getCurrentActivity(), listener);
    }

    public static void showInterstitialOpportunityReached(Placement placement, boolean seizeOpportunity,
                                                          InterstitialShowListener listener) {
        adManager.showInterstitialOpportunityReached(placement, seizeOpportunity, getCurrentActivity(), listener);
    }

    public static boolean isInterstitialAvailable() {
        return adManager.isInterstitialAvailable();
    }

    public static void loadIncentivizedOpportunityReached(Placement placement, boolean seizeOpportunity,
                                                          String adUnitId, IncentivizedLoadListener listener) {
        adManager.loadIncentivizedOpportunityReached(placement, seizeOpportunity, getCurrentActivity(),
                adUnitId, listener);
    }

    /**
     * Opportunity-reached and expired reports carry only the placement, with no activity or
     * listener.
     */
    public static void showIncentivizedOpportunityReached(Placement placement) {
        adManager.showIncentivizedOpportunityReached(placement);
    }

    public static void showIncentivizedOpportunityExpired(Placement placement) {
        adManager.showIncentivizedOpportunityExpired(placement);
    }

    public static void showIncentivizedAd(Placement placement, String adUnitId, IncentivizedShowListener listener) {
        adManager.showIncentivizedAd(placement, getCurrentActivity(), adUnitId, listener);
    }

    /**
     * Asks about one rewarded ad unit, the same id that is given at load and show.
     */
    public static boolean isIncentivizedAvailable(String adUnitId) {
        return adManager.isIncentivizedAvailable(adUnitId);
    }

    public static void loadOfferWallOpportunityReached(Placement placement, boolean seizeOpportunity,
                                                       OfferWallLoadListener listener) {
        adManager.loadOfferWallOpportunityReached(placement, seizeOpportunity, getCurrentActivity(), listener);
    }

    public static void showOfferWallOpportunityReached(Placement placement) {
        adManager.showOfferWallOpportunityReached(placement);
    }

    public static void showOfferWallOpportunityExpired(Placement placement) {
        adManager.showOfferWallOpportunityExpired(placement);
    }

    public static void showOfferWall(Placement placement, OfferWallShowListener listener) {
        adManager.showOfferWall(placement, getCurrentActivity(), listener);
    }

    public static boolean isOfferWallAvailable() {
        return adManager.isOfferWallAvailable();
    }

    public static void bannerOpportunityReached(Placement placement, boolean seizeOpportunity,
                                                Activity activity, FrameLayout container,
                                                BannerListener listener) {
        // Unlike the other ad calls, the banner takes its activity from the caller, along with the
        // container the banner is placed in.
        adManager.bannerOpportunityReached(placement, seizeOpportunity, activity, container, listener);
    }

    /**
     * No placement is needed to remove the banner.
     */
    public static void removeBannerAd() {
        adManager.removeBannerAd();
    }
}
