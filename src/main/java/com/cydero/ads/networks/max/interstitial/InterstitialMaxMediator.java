/*
 * Manages AppLovin MAX interstitial ads for the Unity player activity, keeping one
 * MaxInterstitialAd per ad unit id in static maps together with the provider id given when it was
 * created. Load and show calls return at once and post their work to the activity's UI thread.
 * There the ad is created on first use, its floor-price and auto-retry extras are reset and
 * reapplied, and external mediation subscribers (resolved once per unit and cached) are told of
 * the request before loadAd runs. Exceptions caught on the UI thread reach the shared events
 * listener as load or show failures. Availability checks read the cache directly on the calling
 * thread.
 */
package com.cydero.ads.networks.max.interstitial;

import android.util.Log;

import androidx.core.util.Consumer;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.cydero.ads.listeners.IInterstitialEventsListener;
import com.cydero.ads.mediation.subscribers.ExternalMediationSubscriberRegistry;
import com.cydero.ads.mediation.subscribers.ExternalMediationSubscriberService;
import com.cydero.ads.mediation.subscribers.IExternalMediationSubscriber;
import com.cydero.ads.models.AdType;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.networks.max.MaxMediator;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InterstitialMaxMediator {
  private static final String LOG_TAG = "MaxIntMediator";

  /**
   * Filled only by createMaxInterstitialAd and never emptied here, so each unit keeps the ad
   * object made on its first load.
   */
  private static final Map<String, MaxInterstitialAd> maxInterstitialAdsByAdUnit = new ConcurrentHashMap<>();

  /**
   * Holds the provider id from the unit's first load; later loads with a different id leave it
   * unchanged, and subscriber notifications and show failures read it from here.
   */
  private static final Map<String, String> adProviderIdsByAdUnit = new ConcurrentHashMap<>();

  private static IInterstitialEventsListener interstitialEventsListener;

  private static final Map<String, List<IExternalMediationSubscriber<MaxInterstitialAd, MaxAd, MaxError>>>
      externalMediationSubscribersByAdUnit = new ConcurrentHashMap<>();

  /**
   * The cast selects the Double overload, since a bare null would match both the Double and the
   * Map three-argument versions.
   */
  public static void loadInterstitial(String adUnitId, String adProviderId) {
    loadInterstitial(adUnitId, adProviderId, (Double) null);
  }

  public static void loadInterstitial(String adUnitId, String adProviderId, Double floorPrice) {
    loadInterstitial(adUnitId, adProviderId, new HashMap<>(), floorPrice);
  }

  public static void loadInterstitial(String adUnitId, String adProviderId,
      Map<String, Object> localParams) {
    loadInterstitial(adUnitId, adProviderId, localParams, null);
  }

  /**
   * localParams must be non-null because its size is logged on the calling thread before anything
   * is posted, and it only takes effect on the call that first creates the unit's ad.
   */
  public static void loadInterstitial(String adUnitId, String adProviderId,
      Map<String, Object> localParams, Double floorPrice) {
    Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Max LoadInterstitial called with adUnitId: " + adUnitId
              + ", adProviderId: " + adProviderId + ", localParamsSize: " + localParams.size()
              + ", floorPrice: " + floorPrice);

    // The method returns before any of this runs, so callers learn of failures only through the
    // events listener.
    UnityPlayer.currentActivity.runOnUiThread(() -> {
      try {
        MaxInterstitialAd interstitialAd = maxInterstitialAdsByAdUnit.get(adUnitId);
        if (interstitialAd == null) {
          interstitialAd = createMaxInterstitialAd(adUnitId, adProviderId, localParams);
        }

        boolean isFloorPriceConfigured = configureFloorPrice(interstitialAd, adUnitId, adProviderId, floorPrice);
        // The lambda needs an effectively final local, and interstitialAd may be reassigned above.
        final MaxInterstitialAd interstitialAdCopy = interstitialAd;
        notifySubscribers("OnRequest", adUnitId, subscriber -> subscriber.OnRequest(interstitialAdCopy, adProviderId, isFloorPriceConfigured));
        interstitialAd.loadAd();
      } catch (Exception e) {
        if (interstitialEventsListener != null) {
          interstitialEventsListener.OnInterstitialLoadFailed(
              AdFailureReason.createExceptionJsonString(e), adProviderId);
        }
      }
    });
  }

  /**
   * Null or empty ids and units never loaded give false; otherwise the cached ad's isReady
   * decides.
   */
  public static boolean isInterstitialAvailable(String adUnitId) {
    Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Max IsInterstitialAvailable called with adUnitId: " + adUnitId);

    boolean isInterstitialAvailable = false;

    if (adUnitId != null && !adUnitId.isEmpty()) {
      MaxInterstitialAd interstitialAd = maxInterstitialAdsByAdUnit.get(adUnitId);
      if (interstitialAd != null) {
        isInterstitialAvailable = interstitialAd.isReady();
      }
    }

    return isInterstitialAvailable;
  }

  public static void showInterstitial(String adUnitId, String placement) {
    Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Max ShowInterstitial called with adUnitId: " + adUnitId
        + ", placement: " + placement);

    UnityPlayer.currentActivity.runOnUiThread(() -> {
      try {
        MaxInterstitialAd interstitialAd = maxInterstitialAdsByAdUnit.get(adUnitId);
        // Both maps are filled together at creation, so when no ad is found the reported provider
        // id is normally null.
        if (interstitialAd == null) {
          Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] No MaxInterstitialAd found with adUnitId: " + adUnitId);
          if (interstitialEventsListener != null) {
            interstitialEventsListener.OnInterstitialShowFailed(AdFailureReason.createJsonString(
                    AdFailureReason.NO_FILL, "No MaxInterstitialAd found when trying to show an ad."),
                adProviderIdsByAdUnit.get(adUnitId));
          }
          return;
        }

        if (placement == null || placement.isEmpty()) {
          interstitialAd.showAd();
        } else {
          interstitialAd.showAd(placement);
        }
      } catch (Exception e) {
        if (interstitialEventsListener != null) {
          interstitialEventsListener.OnInterstitialShowFailed(
              AdFailureReason.createExceptionJsonString(e), adProviderIdsByAdUnit.get(adUnitId));
        }
      }
    });
  }

  /**
   * Failure paths in this class read this field when they fire, but each ad's MAX listener copies
   * it at creation, so it should be set before the first load.
   */
  public static void setInterstitialEventsListener(IInterstitialEventsListener listener) {
    interstitialEventsListener = listener;
  }

  static void notifySubscribers(
      String adEventName,
      String adUnitId,
      Consumer<IExternalMediationSubscriber<MaxInterstitialAd, MaxAd, MaxError>> consumer) {
    List<IExternalMediationSubscriber<MaxInterstitialAd, MaxAd, MaxError>> subscribers =
        getExternalMediationSubscribers(adUnitId);
    ExternalMediationSubscriberService.notify(
        adEventName, adProviderIdsByAdUnit.get(adUnitId), subscribers, consumer);
  }

  private static List<IExternalMediationSubscriber<MaxInterstitialAd, MaxAd, MaxError>>
      getExternalMediationSubscribers(String adUnitId) {
    // Locking makes the check, build and store steps one unit of work, so concurrent first
    // requests for a unit build its list only once.
    synchronized (externalMediationSubscribersByAdUnit) {
      List<IExternalMediationSubscriber<MaxInterstitialAd, MaxAd, MaxError>>
          cachedSubscribers = externalMediationSubscribersByAdUnit.get(adUnitId);
      if (cachedSubscribers != null) {
        return cachedSubscribers;
      }

      List<String> subscriberTypes = MaxMediator.getExternalMediationSubscribers(adUnitId);
      List<IExternalMediationSubscriber<MaxInterstitialAd, MaxAd, MaxError>> subscribers =
          new ArrayList<>();
      for (String subscriberType : subscriberTypes) {
        IExternalMediationSubscriber<MaxInterstitialAd, MaxAd, MaxError> subscriber =
            ExternalMediationSubscriberRegistry.get(AdType.INTERSTITIAL, subscriberType);
        // Unknown types are skipped with a warning; if every type is unknown, an empty list is
        // cached and later events notify no one.
        if (subscriber != null) {
          subscribers.add(subscriber);
        } else {
          Log.w(
              LOG_TAG,
              "[NATIVE][SOLROLOR-ADS] Subscriber not found for adUnit: "
                  + adUnitId
                  + " and type: "
                  + subscriberType);
        }
      }
      externalMediationSubscribersByAdUnit.put(adUnitId, subscribers);
      return subscribers;
    }
  }

  private static MaxInterstitialAd createMaxInterstitialAd(String adUnitId, String adProviderId,
      Map<String, Object> localParams) {

    final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(adUnitId, UnityPlayer.currentActivity);
    // One listener object receives both ad events and revenue events, built with the events
    // listener and provider id current at this moment.
    InterstitialMaxAdListener listener = new InterstitialMaxAdListener(interstitialEventsListener, adProviderId, interstitialAd);
    interstitialAd.setListener(listener);
    interstitialAd.setRevenueListener(listener);

    for (Map.Entry<String, Object> entry : localParams.entrySet()) {
      interstitialAd.setLocalExtraParameter(entry.getKey(), entry.getValue());
    }

    // Caching happens only after setup succeeds, so if anything above throws, the next load tries
    // creating the ad again.
    maxInterstitialAdsByAdUnit.put(adUnitId, interstitialAd);
    adProviderIdsByAdUnit.put(adUnitId, adProviderId);

    return interstitialAd;
  }

  // Returns true if floor price is set
  private static boolean configureFloorPrice(MaxInterstitialAd interstitialAd, String adUnitId,
      String adProviderId, Double floorPrice) {
    // When no param name is configured, the method returns before the reset, so extras set by an
    // earlier load stay on the ad.
    String floorPriceParamName = MaxMediator.getFloorPriceParamName();
    if (floorPriceParamName == null || floorPriceParamName.isBlank()) {
      return false;
    }

    // Clearing first keeps a previous load's floor and retry setting from carrying over when this
    // load's floor is null, negative or rejected.
    resetMaxAdExtraParams(interstitialAd, floorPriceParamName);

    if (floorPrice == null) {
      return false;
    }

    // Zero passes, so a floor of 0 is sent as "0.0".
    if (floorPrice < 0) {
      Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Cannot set floor price due to negative floor price with value: " + floorPrice
              + " for adUnit: " + adUnitId + " and adProviderId: " + adProviderId);
      return false;
    }

    String floorPriceParamNameToChange = MaxMediator.getFloorPriceParamName();
    if (floorPriceParamNameToChange.isBlank()) {
      Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Cannot set floor price due to empty floor price param name for adUnit: "
          + adUnitId + " and adProviderId: " + adProviderId);
      return false;
    }

    // Converts a per-impression price to CPM; for example 0.5 becomes 500.0 and is sent as
    // "500.0".
    double floorPriceInCpm = floorPrice * 1000;
    Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Setting floor price with name and value (CPM): " + floorPriceParamNameToChange
        + ":" + floorPriceInCpm + " for adUnit: " + adUnitId + " and adProviderId: " + adProviderId);
    interstitialAd.setExtraParameter(floorPriceParamNameToChange, Double.toString(floorPriceInCpm));

    // The retry extra is written only when a floor is applied; otherwise it keeps the reset value
    // "false".
    boolean autoRetryDisabled = MaxMediator.isAutoRetryDisabled(adUnitId);
    String key = "disable_auto_retries";
    Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Setting param " + key + " with value: " + autoRetryDisabled + " for adUnitid: " + adUnitId
        + ", adProviderId: " + adProviderId);
    interstitialAd.setExtraParameter(key, Boolean.toString(autoRetryDisabled));
    
    return true;
  }

  private static void resetMaxAdExtraParams(MaxInterstitialAd interstitialAd, String floorPriceParamName) {
    interstitialAd.setExtraParameter(floorPriceParamName, "");
    interstitialAd.setExtraParameter("disable_auto_retries", Boolean.toString(false));
  }
}
