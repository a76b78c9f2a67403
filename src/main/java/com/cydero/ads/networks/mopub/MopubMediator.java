/*
 * Connects the MoPub SDK to the app's ad mediation layer for interstitials and banners, and logs
 * each step to AdLog against funnels. For interstitials, loadInterstitialAd builds one
 * MoPubInterstitial and installs adapter factories. Those factories pass each custom event's
 * listener through WrappedInterstitialListener with the funnel and network, and a load listener is
 * attached. showInterstitialAd later swaps in a show listener and calls show, so a load has to
 * come first. createBannerAd builds an auto-refreshing banner view whose refresh callback starts a
 * new funnel and rebinds the listener and factory. Activity lifecycle callbacks track whether a
 * MoPub activity was on screen and release the interstitial when its activity is destroyed.
 */
package com.cydero.ads.networks.mopub;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.mopub.common.AdReport;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubBrowser;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.CustomEventBannerAdapter;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.CustomEventInterstitialAdapter;
import com.mopub.mobileads.DefaultInterstitialAdListener;
import com.mopub.mobileads.DelegateBanner;
import com.mopub.mobileads.DelegateInterstitial;
import com.mopub.mobileads.HookableMopubView;
import com.mopub.mobileads.MoPubActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubUtils;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MraidActivity;
import com.mopub.mobileads.MraidVideoPlayerActivity;
import com.mopub.mobileads.RefreshListener;
import com.mopub.mobileads.factories.CustomEventBannerAdapterFactory;
import com.mopub.mobileads.factories.CustomEventBannerFactory;
import com.mopub.mobileads.factories.CustomEventInterstitialAdapterFactory;
import com.mopub.mobileads.factories.CustomEventInterstitialFactory;
import com.cydero.ads.Ads;
import com.cydero.ads.banner.interfaces.AdBanner;
import com.cydero.ads.banner.interfaces.BannerAdMediator;
import com.cydero.ads.banner.interfaces.BannerProviderListener;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.interstitial.interfaces.InterstitialAdMediator;
import com.cydero.ads.interstitial.interfaces.InterstitialInvalidationListener;
import com.cydero.ads.interstitial.interfaces.InterstitialProviderLoadListener;
import com.cydero.ads.interstitial.interfaces.InterstitialProviderShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.EmptyActivityLifecycleCallbacks;
import com.cydero.ads.utils.keywords.KeywordStore;
import com.cydero.ads.utils.keywords.KeywordStoreUpdateListener;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.models.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Serves as the mediator for both ad types and as a keyword-store listener.
 */
public class MopubMediator extends EmptyActivityLifecycleCallbacks implements InterstitialAdMediator, BannerAdMediator, KeywordStoreUpdateListener {

    /**
     * Key under which the raw MoPub error code is added to log extras, next to the mapped
     * AdFailureReason.
     */
    public static final String EXTRA_MOPUB_ERROR_CODE = "com.mopub.error_code";

    MopubConfig config;
    KeywordStore keywordStore;
    /**
     * Holds at most one interstitial. Each load replaces the reference, and it is set to null
     * after a load failure or when its activity is destroyed.
     */
    MoPubInterstitial moPubInterstitial;
    AdBanner adBanner;
    /**
     * The most recent banner view. The refresh listener and the AdBanner handle read this field,
     * not a local copy.
     */
    HookableMopubView moPubView;

    /**
     * Funnel of the last interstitial load. Show passes it alongside the show funnel so display
     * events are tied to the load.
     */
    private Funnel loadFunnel;
    @Nullable
    private InterstitialProviderShowListener showListener;
    /**
     * Whether the last resumed activity was one of MoPub's full-screen activities; see
     * isMopubActivity.
     */
    private boolean wasShowingMopubActivity;

    /**
     * Kept free of duplicates by registerInterstitialInvalidationListener, and notified in
     * registration order.
     */
    private final List<InterstitialInvalidationListener> interstitialInvalidationListeners = new ArrayList<InterstitialInvalidationListener>();
    /**
     * Returned by getLocalInterstitialExtras and applied to each new interstitial at load time.
     */
    private Map<String, Object> localInterstitialExtras = new HashMap<>();

    public MopubMediator(MopubConfig config, KeywordStore keywordStore) {
        this.config = config;
        moPubInterstitial = null;
        this.keywordStore = keywordStore;
        // Subscribing here sends every keyword change to onKeywordStoreUpdate, which acts only on
        // location-tracking keys.
        keywordStore.addUpdateListener(this);
    }

    @Override
    public void loadInterstitialAd(final Funnel funnel, Activity activity, String adUnitId, final InterstitialProviderLoadListener listener) {
        // Marks the funnel with MoPub as mediator before the first log call below.
        funnel.setMediator(AdNetwork.MoPub);
        moPubInterstitial = createInterstitialAd(activity, adUnitId);
        loadFunnel = funnel;
        // Keywords are applied only when getKeywords returns non-null. It is called twice, once to
        // test the value and once to set it.
        if (getKeywords() != null) {
            moPubInterstitial.setKeywords(getKeywords());
        }

        // Replacing the adapter factory wraps each custom event class MoPub instantiates in a
        // DelegateInterstitial. Its load call substitutes a WrappedInterstitialListener that
        // carries this funnel and the network resolved from the delegate.
        moPubInterstitial.setCustomEventInterstitialAdapterFactory(new CustomEventInterstitialAdapterFactory() {
            @Override
            public CustomEventInterstitialAdapter internalCreate(final MoPubInterstitial interstitial, final String className, final Map<String, String> serverExtras, final long broadcastIdentifier, final AdReport adReport) {
                return new CustomEventInterstitialAdapter(interstitial, className, serverExtras, broadcastIdentifier, adReport, new CustomEventInterstitialFactory() {
                    @Override
                    public CustomEventInterstitial internalCreate(String className) throws Exception {
                        final CustomEventInterstitial delegate = super.internalCreate(className);
                        return new DelegateInterstitial(delegate) {
                            @Override
                            public void loadInterstitial(Context context,
                                                            CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras,
                                                            Map<String, String> serverExtras) {
                                // The network is resolved from the real custom event, not from the
                                // wrapper, so the lookup sees the underlying class.
                                AdNetwork network = MoPubUtils.adNetworkFromCustomEventInterstitial(delegate);
                                super.loadInterstitial(context, WrappedInterstitialListener.wrap(customEventInterstitialListener, interstitial.getInterstitialView(), funnel, network), localExtras, serverExtras);
                            }
                        };
                    }
                });
            }
        });

        // Extras, factory and listener are all set before load() so the request uses them.
        moPubInterstitial.setLocalExtras(getLocalInterstitialExtras());
        moPubInterstitial.setInterstitialAdListener(createInterstitialLoadListener(funnel, listener));
        moPubInterstitial.load();
        logInterstitial(funnel, null, EventType.AD_LOAD_REQUESTED, AdLog.extra("ad_unit_id", adUnitId));
    }

    /**
     * The returned listener handles only the load phase. showInterstitialAd replaces it with a
     * show listener, so the load listener gets no callbacks after show starts.
     */
    protected DefaultInterstitialAdListener createInterstitialLoadListener(final Funnel funnel, final InterstitialProviderLoadListener listener) {
        return new DefaultInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                logInterstitial(funnel, null, EventType.AD_LOAD_SUCCEEDED);
                listener.onInterstitialReady();
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // For example, NETWORK_TIMEOUT maps to NETWORK_ERROR and a null code maps to
                // UNSPECIFIED. The mapped reason and the raw code are both logged.
                AdFailureReason adFailureReason = getFailureReason(errorCode);
                logInterstitial(funnel, null, EventType.AD_LOAD_FAILED,
                        AdLog.extra(adFailureReason),
                        AdLog.extra(EXTRA_MOPUB_ERROR_CODE, errorCode));
                // Invalidation listeners hear of the failure before the load listener does. The
                // interstitial is destroyed and cleared in between, so isInterstitialAvailable
                // turns false and a load started from the load listener is kept.
                invalidateInterstitial();
                loadFunnel = null;
                // Checked because the field can already be null, for example after the bound
                // activity was destroyed.
                if (moPubInterstitial != null) {
                    moPubInterstitial.destroy();
                    moPubInterstitial = null;
                }
                listener.onInterstitialLoadFailure(adFailureReason);
            }
        };
    }

    @Override
    public boolean isInterstitialAvailable() {
        // Needs both a loaded instance and MoPub reporting it ready. A null field after a load
        // failure or activity destruction yields false.
        return moPubInterstitial != null && moPubInterstitial.isReady();
    }

    @Override
    public void showInterstitialAd(final Funnel funnel, Activity activity, final String adUnitId, final InterstitialProviderShowListener listener) {
        Pair<String, Object> extraAdUnitId = AdLog.extra("ad_unit_id", adUnitId);
        logInterstitial(null, funnel, EventType.AD_DISPLAY_REQUESTED, extraAdUnitId);
        // Same test as isInterstitialAvailable: only a ready ad is shown.
        if (moPubInterstitial != null && moPubInterstitial.isReady()) {
            showListener = listener;
            // Swapping the listener here sends display, click, dismiss and failure callbacks to
            // the show listener, which holds both the stored load funnel and this show funnel.
            moPubInterstitial.setInterstitialAdListener(createInterstitialShowListener(loadFunnel, funnel, adUnitId, listener));
            // Logged before show() so it is recorded ahead of any event the show listener logs.
            logInterstitial(loadFunnel, funnel, EventType.AD_WILL_DISPLAY, extraAdUnitId);
            moPubInterstitial.show();
        } else {
            // With no ready ad, the failure is logged with no load funnel and reason NO_AD_READY.
            logInterstitial(null, funnel, EventType.AD_DISPLAY_FAILED,
                    AdLog.extra(AdFailureReason.NO_AD_READY),
                    extraAdUnitId);

            // Invalidation listeners are told before the show listener, the same order used on
            // load failure.
            invalidateInterstitial();
            listener.onInterstitialShowFailure(AdFailureReason.NO_AD_READY);
        }
    }

    /**
     * Both funnels are captured so every event below is logged against the load and the show.
     */
    protected DefaultInterstitialAdListener createInterstitialShowListener(final Funnel loadFunnel, final Funnel showFunnel, final String adUnitId, final InterstitialProviderShowListener listener) {
        final Pair<String, Object> extraAdUnitId = AdLog.extra("ad_unit_id", adUnitId);
        return new DefaultInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // If MoPub reports a load while this listener is attached, the ad is shown at once
                // and this listener stays attached, instead of going back to the load listener.
                interstitial.setInterstitialAdListener(this);
                interstitial.show();
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                AdFailureReason adFailureReason = getFailureReason(errorCode);
                logInterstitial(loadFunnel, showFunnel, EventType.AD_DISPLAY_FAILED,
                        AdLog.extra(EXTRA_MOPUB_ERROR_CODE, errorCode),
                        AdLog.extra(adFailureReason),
                        extraAdUnitId);
                // After a failure, the instance is detached from this listener and destroyed, and
                // showListener is cleared before the caller is told.
                if (interstitial != null) {
                    interstitial.setInterstitialAdListener(null);
                    interstitial.destroy();
                }
                showListener = null;
                listener.onInterstitialShowFailure(adFailureReason);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                logInterstitial(loadFunnel, showFunnel, EventType.AD_DISPLAYED, extraAdUnitId);
                listener.onInterstitialShown();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                logInterstitial(loadFunnel, showFunnel, EventType.AD_DISMISSED, extraAdUnitId);
                // Dismissal ends the show the same way as a failure: detach, destroy, clear
                // showListener, then notify.
                if (interstitial != null) {
                    interstitial.setInterstitialAdListener(null);
                    interstitial.destroy();
                }
                showListener = null;
                listener.onInterstitialDismissed();
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                logInterstitial(loadFunnel, showFunnel, EventType.AD_CLICKED, extraAdUnitId);
                listener.onInterstitialClicked();
            }
        };
    }

    @Override
    public void invalidateInterstitial() {
        // Passes this mediator to each registered listener in registration order. No listener is
        // removed.
        for (InterstitialInvalidationListener interstitialInvalidationListener : interstitialInvalidationListeners) {
            interstitialInvalidationListener.onInterstitialInvalidated(this);
        }
    }

    @Override
    public void registerInterstitialInvalidationListener(InterstitialInvalidationListener listener) {
        // contains compares with equals, so a listener registered twice is still notified only
        // once.
        if (! interstitialInvalidationListeners.contains(listener)) {
            interstitialInvalidationListeners.add(listener);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A non-MoPub activity resuming right after a MoPub activity is taken to mean the
        // full-screen ad has closed. The show listener is then dropped without a callback to it.
        if (wasShowingMopubActivity && showListener != null && !isMopubActivity(activity)) {
            showListener = null;
        }
        // Recorded on every resume, so the check above compares against the previously resumed
        // activity.
        wasShowingMopubActivity = isMopubActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Release the cached interstitial when the activity it is bound to is destroyed.
        if (moPubInterstitial != null && moPubInterstitial.getActivity().equals(activity)) {
            // Listeners are told first, as on load failure. The instance is then destroyed and
            // cleared so isInterstitialAvailable returns false.
            invalidateInterstitial();
            moPubInterstitial.destroy();
            moPubInterstitial = null;
        }
    }

    /**
     * Covers MoPub's interstitial, MRAID, MRAID video and in-app browser activities. Any other
     * activity counts as the app's own.
     */
    private static boolean isMopubActivity(Activity activity) {
        return activity instanceof MoPubActivity
                || activity instanceof MraidActivity
                || activity instanceof MraidVideoPlayerActivity
                || activity instanceof MoPubBrowser;
    }

    /**
     * Protected so a subclass can return a different MoPubInterstitial.
     */
    protected MoPubInterstitial createInterstitialAd(Activity currentActivity, String interstitialId) {
        return new MoPubInterstitial(currentActivity, interstitialId);
    }

    @Override
    public void createBannerAd(Funnel funnel, Activity activity, final String adUnitId, final BannerProviderListener listener) {
        final Pair<String, Object> extraAdUnitId = AdLog.extra("ad_unit_id", adUnitId);
        funnel.setMediator(AdNetwork.MoPub);
        // One-element array so the anonymous refresh listener and AdBanner can replace and read
        // the current funnel. It starts as the caller's funnel and is swapped on each refresh.
        final Funnel[] currentFunnel = new Funnel[] { funnel };
        // Load and display requests are logged together, matching onBannerLoaded, which logs load
        // success and display together.
        logBanner(currentFunnel[0], EventType.AD_LOAD_REQUESTED, extraAdUnitId);
        logBanner(currentFunnel[0], EventType.AD_DISPLAY_REQUESTED, extraAdUnitId);
        moPubView = new HookableMopubView(activity);
        moPubView.setCustomEventBannerAdapterFactory(getCustomEventBannerAdapterFactory(funnel, moPubView));
        // Autorefresh is what drives the RefreshListener installed below.
        moPubView.setAutorefreshEnabled(true);
        moPubView.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                final Funnel oldFunnel = currentFunnel[0];
                // Each refresh gets a new funnel for the same placement, created with the flag set
                // to true. The old funnel is closed with AD_DISMISSED.
                final Funnel newFunnel = new Funnel(oldFunnel.getPlacement(), true);
                currentFunnel[0] = newFunnel;
                logBanner(oldFunnel, EventType.AD_DISMISSED);
                // The caller learns of the new funnel before any event on it is logged here.
                listener.onBannerRefreshed(newFunnel);

                newFunnel.setMediator(AdNetwork.MoPub);

                // Logged directly through AdLog with the same arguments logBanner would use.
                AdLog.log(newFunnel, newFunnel, SystemLayer.MEDIATOR, AdNetwork.MoPub, AdType.BANNER, EventType.AD_LOAD_REQUESTED, extraAdUnitId);
                AdLog.log(newFunnel, newFunnel, SystemLayer.MEDIATOR, AdNetwork.MoPub, AdType.BANNER, EventType.AD_DISPLAY_REQUESTED, extraAdUnitId);
                // The listener and adapter factory are rebuilt so later callbacks and wrapped
                // custom events log to the new funnel. The listener reuses the adBanner field.
                moPubView.setBannerAdListener(createBannerAdListener(newFunnel, listener, adBanner, adUnitId));
                moPubView.setCustomEventBannerAdapterFactory(getCustomEventBannerAdapterFactory(newFunnel, moPubView));
            }
        });
        String keywords = getKeywords();
        if (keywords != null){
            moPubView.setKeywords(keywords);
        }

        // The handle given to the caller. Destroying it destroys the current view and closes
        // whichever funnel is current at that moment.
        adBanner = new AdBanner() {

            @Override
            public void destroy() {
                moPubView.destroy();
                logBanner(currentFunnel[0], EventType.AD_DISMISSED);
            }
        };

        // The caller receives the view before the ad unit is set and the load starts.
        if (listener != null) {
            listener.onBannerCreated(moPubView, adBanner);
        }
        moPubView.setAdUnitId(adUnitId);
        // The first listener uses the starting funnel; each refresh replaces it.
        moPubView.setBannerAdListener(createBannerAdListener(currentFunnel[0], listener, adBanner, adUnitId));
        moPubView.loadAd();
    }

    @NonNull
    private CustomEventBannerAdapterFactory getCustomEventBannerAdapterFactory(final Funnel funnel, final MoPubView moPubView) {
        return new CustomEventBannerAdapterFactory() {
            @Override
            public CustomEventBannerAdapter internalCreate(@NonNull final MoPubView moPubView, @NonNull final String className, @NonNull final Map<String, String> serverExtras, final long broadcastIdentifier, @NonNull final AdReport adReport) {
                return new CustomEventBannerAdapter(moPubView, className, serverExtras, broadcastIdentifier, adReport, new CustomEventBannerFactory() {
                    @Override
                    public CustomEventBanner internalCreate(String className) throws Exception {
                        final CustomEventBanner delegate = super.internalCreate(className);
                        return new DelegateBanner(delegate) {
                            @Override
                            protected void loadBanner(Context context,
                                                      CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras,
                                                      Map<String, String> serverExtras) {
                                AdNetwork network = MoPubUtils.adNetworkFromCustomEventBanner(delegate);
                                super.loadBanner(context, WrappedBannerListener.wrap(customEventBannerListener, moPubView, funnel, network), localExtras, serverExtras);
                            }
                        };
                    }
                });
            }
        };
    }

    public Map<String, Object> getLocalInterstitialExtras() {
        return localInterstitialExtras;
    }

    /**
     * Applies the map to the current interstitial only and has no effect when none exists.
     */
    public void setLocalInterstitialExtras(Map<String, Object> localExtras) {
        if (moPubInterstitial != null) {
            moPubInterstitial.setLocalExtras(localExtras);
        }
    }

    /**
     * A successful load logs load success, will-display and displayed together. For example,
     * NETWORK_TIMEOUT logs NETWORK_ERROR on the load failure and NO_FILL on the display failure,
     * and the caller receives NETWORK_ERROR.
     */
    protected MoPubView.BannerAdListener createBannerAdListener(final Funnel funnel, final BannerProviderListener listener, final AdBanner adBanner, String adUnitId) {
        final Pair<String, Object> extraAdUnitId = AdLog.extra("ad_unit_id", adUnitId);
        return new EmptyBannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                logBanner(funnel, EventType.AD_LOAD_SUCCEEDED, extraAdUnitId);
                logBanner(funnel, EventType.AD_WILL_DISPLAY, extraAdUnitId);
                logBanner(funnel, EventType.AD_DISPLAYED, extraAdUnitId);
                listener.onBannerAdLoaded(funnel);
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                AdFailureReason failureReason = getFailureReason(moPubErrorCode);
                logBanner(funnel, EventType.AD_LOAD_FAILED,
                        AdLog.extra(EXTRA_MOPUB_ERROR_CODE, moPubErrorCode),
                        AdLog.extra(failureReason),
                        extraAdUnitId);
                logBanner(funnel, EventType.AD_DISPLAY_FAILED,
                        AdLog.extra(AdFailureReason.NO_FILL),
                        extraAdUnitId);
                listener.onBannerLoadFailed(funnel, adBanner, failureReason);
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {
                logBanner(funnel, EventType.AD_CLICKED, extraAdUnitId);
                listener.onBannerClicked(funnel);
            }
        };
    }

    /**
     * First destroys through the AdBanner handle, which also logs AD_DISMISSED for the current
     * funnel, then destroys the view directly.
     */
    public void destroyBannerAd() {
        if (adBanner != null) {
            adBanner.destroy();
        }
        if (moPubView != null) {
            moPubView.destroy();
        }
    }

    /**
     * For subclasses to return the mopub keywords.
     * @return The mopub keywords, via what methods the subclass decides.
     */
    protected String getKeywords() {
        // Reads the global store from Ads, not the keywordStore field. Callers treat a null result
        // as no keywords.
        return  Ads.getKeywordStore().toMopubString();
    }

    /**
     * NO_FILL maps to NO_FILL, and NETWORK_INVALID_STATE and NETWORK_TIMEOUT map to NETWORK_ERROR.
     * Null and every other code map to UNSPECIFIED. It is package-visible so WrappedBannerListener
     * logs the same mapping.
     */
    static AdFailureReason getFailureReason(MoPubErrorCode moPubErrorCode) {
        AdFailureReason reason;
        if (moPubErrorCode == null) {
            reason = AdFailureReason.UNSPECIFIED;
        } else {
            switch (moPubErrorCode) {
                case NO_FILL:
                    reason = AdFailureReason.NO_FILL;
                    break;

                case NETWORK_INVALID_STATE:
                case NETWORK_TIMEOUT:
                    reason = AdFailureReason.NETWORK_ERROR;
                    break;

                default:
                    reason = AdFailureReason.UNSPECIFIED;
                    break;
            }
        }
        return reason;
    }

    @Override
    public AdNetwork network() {
        return AdNetwork.MoPub;
    }

    @Override
    public void onKeywordStoreUpdate(String updatedKey) {
        // Matches any key that contains the substring, not only an exact key.
        if (updatedKey.contains("locationTracking")) {
            setLocationTracking(updatedKey);
        }
    }

    private void setLocationTracking(String updatedKey) {
        String locationString = Ads.getKeywordStore().getString(updatedKey);
        // Only the value mopub:false, compared without regard to case, disables location
        // awareness. Nothing here turns it back on.
        if (locationString != null && locationString.equalsIgnoreCase("mopub:false")) {
            MoPub.setLocationAwareness(MoPub.LocationAwareness.DISABLED);
        }
    }

    @SafeVarargs
    private final void logInterstitial(Funnel loadFunnel, Funnel showFunnel, EventType eventType, Pair<String, Object>... extras) {
        AdLog.log(loadFunnel, showFunnel, SystemLayer.MEDIATOR, AdNetwork.MoPub, AdType.INTERSTITIAL, eventType, extras);
    }

    @SafeVarargs
    private final void logBanner(Funnel funnel, EventType eventType, Pair<String, Object>... extras) {
        AdLog.log(funnel, funnel, SystemLayer.MEDIATOR, AdNetwork.MoPub, AdType.BANNER, eventType, extras);
    }
}
