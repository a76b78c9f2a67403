/*
 * Manages AppLovin MAX rewarded ads for the Unity player activity, caching one MaxRewardedAd per
 * ad unit id along with the provider id from the unit's first load. Load and show calls post their
 * work to the activity's UI thread and return immediately. Each load obtains or reuses the unit's
 * ad, clears and reapplies the floor-price and auto-retry extras, tells the unit's cached external
 * mediation subscribers about the request, then calls loadAd. Show passes placement and custom
 * data to MAX. Caught exceptions go to the shared rewarded events listener when one is set.
 */
package com.cydero.ads.networks.max.rewardedvideo;

import android.util.Log;

import androidx.core.util.Consumer;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.cydero.ads.listeners.IRewardedEventsListener;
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

public class RewardedVideoMaxMediator {
  private static final String LOG_TAG = "MaxRwdMediator";

  /**
   * Entries are added only by createMaxRewardedAd, so a unit keeps the ad object it got on its
   * first load.
   */
  private static final Map<String, MaxRewardedAd> maxRewardedAdsByAdUnit = new ConcurrentHashMap<>();

  /**
   * Written once per unit at creation; subscriber notifications and show-failure reports look up
   * the provider id here.
   */
  private static final HashMap<String, String> adProviderIdsByAdUnit = new HashMap<>();

  private static IRewardedEventsListener rewardedEventsListener;

  private static final Map<String, List<IExternalMediationSubscriber<MaxRewardedAd, MaxAd, MaxError>>>
      externalMediationSubscribersByAdUnit = new ConcurrentHashMap<>();

  public static void loadRewarded(String adUnitId, String adProviderId) {
    // The cast picks the Double overload; an uncast null would be ambiguous against the Map
    // overload.
    loadRewarded(adUnitId, adProviderId, (Double) null);
  }

  public static void loadRewarded(String adUnitId, String adProviderId, Double floorPrice) {
    loadRewarded(adUnitId, adProviderId, new HashMap<>(), floorPrice);
  }

  public static void loadRewarded(String adUnitId, String adProviderId,
      Map<String, Object> localParams) {
    loadRewarded(adUnitId, adProviderId, localParams, null);
  }

  /**
   * localParams must be non-null because its size is logged before work is posted, and it matters
   * only on the load that creates the unit's ad.
   */
  public static void loadRewarded(String adUnitId, String adProviderId,
      Map<String, Object> localParams, Double floorPrice) {
    Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Max LoadRewarded called with adUnitId: " + adUnitId
              + ", adProviderId: " + adProviderId + ", localParamsSize: " + localParams.size()
              + ", floorPrice: " + floorPrice);

    UnityPlayer.currentActivity.runOnUiThread(() -> {
      try {
        MaxRewardedAd rewardedAd = maxRewardedAdsByAdUnit.get(adUnitId);
        if (rewardedAd == null) {
          rewardedAd = createMaxRewardedAd(adUnitId, adProviderId, localParams);
        }

        // Runs for cached ads too, so each load replaces or clears the floor from the previous
        // request.
        boolean isFloorPriceConfigured = configureFloorPrice(rewardedAd, adUnitId, adProviderId,
            floorPrice);

        // An effectively final copy is required for capture by the lambda below.
        final MaxRewardedAd rewardedAdCopy = rewardedAd;
        notifySubscribers(
            "OnRequest",
            adUnitId,
            subscriber -> subscriber.OnRequest(rewardedAdCopy, adProviderId, isFloorPriceConfigured));

        rewardedAd.loadAd();
      } catch (Exception e) {
        if (rewardedEventsListener != null) {
          rewardedEventsListener.OnRewardedLoadFailed(
              AdFailureReason.createExceptionJsonString(e), adProviderId);
        }
      }
    });
  }

  /**
   * Evaluated on the caller's thread: false for null, empty or never-loaded units, otherwise the
   * ad's isReady result.
   */
  public static boolean isRewardedAvailable(String adUnitId) {
    Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Max IsRewardedAvailable called with adUnitId: " + adUnitId);

    boolean isRewardedAvailable = false;

    if (adUnitId != null && !adUnitId.isEmpty()) {
      MaxRewardedAd rewardedAd = maxRewardedAdsByAdUnit.get(adUnitId);
      if (rewardedAd != null) {
        isRewardedAvailable = rewardedAd.isReady();
      }
    }
    return isRewardedAvailable;
  }

  public static void showRewarded(String adUnitId, String placement, String customData) {
    Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Max ShowRewarded called with adUnitId: " + adUnitId
              + ", placement: " + placement + ", customData: " + customData);

    UnityPlayer.currentActivity.runOnUiThread(() -> {
      try {
        MaxRewardedAd rewardedAd = maxRewardedAdsByAdUnit.get(adUnitId);
        // Creation fills both maps at once, so a missing ad usually means the reported provider id
        // is null.
        if (rewardedAd == null) {
          Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] No MaxRewardedAd found with adUnitId: " + adUnitId);
          if (rewardedEventsListener != null) {
            rewardedEventsListener.OnRewardedShowFailed(
              AdFailureReason.createJsonString(
                AdFailureReason.NO_FILL, "No MaxRewardedAd found when trying to show an ad."),
                adProviderIdsByAdUnit.get(adUnitId));
          }
          return;
        }

        // Both branches pass customData unchanged; a null or empty placement is sent to MAX as
        // null.
        if (placement == null || placement.isEmpty()) {
          rewardedAd.showAd(null, customData);
        } else {
          rewardedAd.showAd(placement, customData);
        }
      } catch (Exception e) {
        if (rewardedEventsListener != null) {
          rewardedEventsListener.OnRewardedShowFailed(
              AdFailureReason.createExceptionJsonString(e), adProviderIdsByAdUnit.get(adUnitId));
        }
      }
    });
  }

  /**
   * Ads created earlier keep the listener captured in their MAX listener; only ads created
   * afterward and this class's failure paths see the new value.
   */
  public static void setRewardedEventsListener(IRewardedEventsListener listener) {
    rewardedEventsListener = listener;
  }

  static void notifySubscribers(
      String adEventName,
      String adUnitId,
      Consumer<IExternalMediationSubscriber<MaxRewardedAd, MaxAd, MaxError>> consumer) {
    List<IExternalMediationSubscriber<MaxRewardedAd, MaxAd, MaxError>> subscribers =
        getExternalMediationSubscribers(adUnitId);
    ExternalMediationSubscriberService.notify(
        adEventName, adProviderIdsByAdUnit.get(adUnitId), subscribers, consumer);
  }

  private static List<IExternalMediationSubscriber<MaxRewardedAd, MaxAd, MaxError>>
      getExternalMediationSubscribers(String adUnitId) {
    // The lock makes lookup, build and store atomic, so concurrent first calls for a unit produce
    // one cached list.
    synchronized (externalMediationSubscribersByAdUnit) {
      List<IExternalMediationSubscriber<MaxRewardedAd, MaxAd, MaxError>>
          cachedSubscribers = externalMediationSubscribersByAdUnit.get(adUnitId);
      if (cachedSubscribers != null) {
        return cachedSubscribers;
      }

      List<String> subscriberTypes = MaxMediator.getExternalMediationSubscribers(adUnitId);
      List<IExternalMediationSubscriber<MaxRewardedAd, MaxAd, MaxError>> subscribers =
          new ArrayList<>();
      for (String subscriberType : subscriberTypes) {
        IExternalMediationSubscriber<MaxRewardedAd, MaxAd, MaxError> subscriber =
            ExternalMediationSubscriberRegistry.get(AdType.REWARDED, subscriberType);
        // Types the registry does not know are logged and left out; the list is cached even if it
        // ends up empty.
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

  private static MaxRewardedAd createMaxRewardedAd(String adUnitId, String adProviderId,
      Map<String, Object> localParams) {
    // Obtained through MAX's getInstance factory for this unit and the current Unity activity
    // instead of being constructed.
    MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adUnitId, UnityPlayer.currentActivity);

    // A single listener serves ad and revenue callbacks and keeps the events listener and provider
    // id in effect now.
    RewardedVideoMaxAdListener listener = new RewardedVideoMaxAdListener(rewardedEventsListener,
        adProviderId, rewardedAd);
    rewardedAd.setListener(listener);
    rewardedAd.setRevenueListener(listener);

    for (Map.Entry<String, Object> entry : localParams.entrySet()) {
      rewardedAd.setLocalExtraParameter(entry.getKey(), entry.getValue());
    }

    // Stored only after listeners and extras are set, so a throw above leaves the unit uncached
    // and the next load retries creation.
    maxRewardedAdsByAdUnit.put(adUnitId, rewardedAd);
    adProviderIdsByAdUnit.put(adUnitId, adProviderId);

    return rewardedAd;
  }

  // Returns true if floor price is set
  private static boolean configureFloorPrice(MaxRewardedAd rewardedAd, String adUnitId,
      String adProviderId, Double floorPrice) {
    // Returning here skips the reset, leaving any extras from an earlier load on the ad.
    String floorPriceParamName = MaxMediator.getFloorPriceParamName();
    if (floorPriceParamName == null || floorPriceParamName.isBlank()) {
      return false;
    }

    // Writing neutral values before the checks means a null, negative or rejected floor on this
    // load sends no floor at all.
    resetMaxAdExtraParams(rewardedAd, floorPriceParamName);

    if (floorPrice == null) {
      return false;
    }

    // A floor of exactly 0 is accepted and sent as "0.0".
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

    // The price is scaled by 1000 to CPM; for example 1.25 becomes 1250.0 and is sent as "1250.0".
    double floorPriceInCpm = floorPrice * 1000;
    Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Setting floor price with name and value (CPM): " + floorPriceParamNameToChange + ":"
        + floorPriceInCpm + " for adUnit: " + adUnitId + " and adProviderId: " + adProviderId);
    rewardedAd.setExtraParameter(floorPriceParamNameToChange, Double.toString(floorPriceInCpm));

    // This extra is set only after a floor is applied; in the other cases it stays "false" from
    // the reset.
    boolean autoRetryDisabled = MaxMediator.isAutoRetryDisabled(adUnitId);
    String key = "disable_auto_retries";
    Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Setting param " + key + " with value: " + autoRetryDisabled+ " for adUnitid: " + adUnitId
        + ", adProviderId: " + adProviderId );
    rewardedAd.setExtraParameter(key, Boolean.toString(autoRetryDisabled));

    return true;
  }

  /**
   * An empty string for the floor parameter and "false" for auto retries are the values every
   * floor decision starts from.
   */
  private static void resetMaxAdExtraParams(MaxRewardedAd rewardedAd, String floorPriceParamName) {
    rewardedAd.setExtraParameter(floorPriceParamName, "");
    rewardedAd.setExtraParameter("disable_auto_retries", Boolean.toString(false));
  }
}
