/*
 * Bridges the MoPub rewarded video SDK to the incentivized ad interfaces. Load and show calls
 * store a listener and a funnel under the ad unit id, then pass the request to the static
 * MoPubRewardedVideos API. The SDK answers through one global listener and analytics hook, which
 * this instance installs. Its callbacks look up those maps by ad unit id to log MoPub mediator
 * events and notify the waiting listener. The hook methods log provider-level load attempts with
 * attempt ids and durations.
 */
package com.cydero.ads.networks.mopub;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Pair;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdRequestStatusMapping;
import com.mopub.mobileads.CustomEventRewardedAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubUtils;
import com.mopub.mobileads.MopubRewardedAnalyticsHook;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.incentivized.Reward;
import com.cydero.ads.incentivized.interfaces.IncentivizedAdMediator;
import com.cydero.ads.incentivized.interfaces.IncentivizedInvalidationListener;
import com.cydero.ads.incentivized.interfaces.IncentivizedProviderLoadListener;
import com.cydero.ads.incentivized.interfaces.IncentivizedProviderShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.Utils;
import com.cydero.ads.utils.keywords.KeywordStore;
import com.cydero.ads.utils.keywords.KeywordStoreUpdateListener;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.models.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.cydero.ads.utils.logging.AdLog.extra;

public class MopubIncentivizedMediator implements MoPubRewardedVideoListener,
    IncentivizedAdMediator, KeywordStoreUpdateListener, MopubRewardedAnalyticsHook {
  public static final String NAME = "mopub";
  /**
   * Each map below is keyed by ad unit id, so only one pending load and one pending show are
   * tracked per unit. A repeated call for the same unit replaces the earlier listener or funnel.
   */
  final Map<String, IncentivizedProviderLoadListener> incentivizedLoadListeners
      = new HashMap<>();
  /**
   * Load funnels outlive the load callbacks and are kept until the ad closes or fails playback, so
   * display, click and reward events can still be tied to the load.
   */
  final Map<String, Funnel> loadFunnels = new HashMap<>();
  final List<IncentivizedInvalidationListener> incentivizedInvalidationListeners
      = new ArrayList<>();
  final Map<String, IncentivizedProviderShowListener> incentivizedShowListeners
      = new HashMap<>();
  final Map<String, Funnel> showFunnels = new HashMap<>();
  final KeywordStore keywordStore;
  /**
   * Stays null until the keyword store reports a userId or deviceToken update, so loads before
   * that send no customer id.
   */
  private String userId = null;
  /**
   * Filled by onLoadCustomEvent and read by the provider-level success and failure hooks to
   * compute duration and attach the attempt id. Entries are overwritten per attempt and never
   * removed.
   */
  private final Map<String, Long> adAttemptStarts = new ArrayMap<>();
  private final Map<String, String> adAttemptIds = new ArrayMap<>();

  /**
   * Installs this instance as the SDK's rewarded listener and analytics hook and subscribes to
   * keyword updates, which are the only path that sets userId.
   */
  public MopubIncentivizedMediator( KeywordStore keywordStore ) {
    MoPubRewardedVideos.setRewardedVideoListener( this );
    MoPubRewardedVideos.setRewardedAnalyticsHook( this );
    this.keywordStore = keywordStore;
    this.keywordStore.addUpdateListener( this );
  }

  @Override public void loadIncentivized( Funnel funnel, Activity activity, String adUnitId,
      IncentivizedProviderLoadListener listener ) {
    funnel.setMediator( AdNetwork.MoPub );
    // Re-installs the listener and hook before each load, so this instance gets the load's
    // callbacks even if another object set them since construction.
    MoPubRewardedVideos.setRewardedVideoListener( this );
    MoPubRewardedVideos.setRewardedAnalyticsHook( this );
    logLoad( funnel, EventType.AD_LOAD_REQUESTED, extra( "ad_unit_id", adUnitId ) );
    // Stored before the request is issued, because the callbacks below can find the listener and
    // funnel only by ad unit id.
    incentivizedLoadListeners.put( adUnitId, listener );
    loadFunnels.put( adUnitId, funnel );
    MoPubRewardedVideos.loadRewardedVideo( adUnitId, new MoPubRewardedVideoManager.RequestParameters(
        null, null, userId ) );
  }

  /**
   * logLoad and logShow put the funnel in the load or show slot and null in the other. log fixes
   * layer MEDIATOR, network MoPub and type REWARDED.
   */
  @SafeVarargs private final void logLoad( Funnel funnel, EventType eventType,
      Pair<String, Object>... extras ) {
    log( funnel, null, eventType, extras );
  }

  @SafeVarargs private final void logShow( Funnel funnel, EventType eventType,
      Pair<String, Object>... extras ) {
    log( null, funnel, eventType, extras );
  }

  @SafeVarargs private final void log( Funnel loadFunnel, Funnel showFunnel, EventType eventType,
      Pair<String, Object>... extras ) {
    AdLog
        .log( loadFunnel, showFunnel, SystemLayer.MEDIATOR, AdNetwork.MoPub, AdType.REWARDED, eventType, extras );
  }

  @Override public void showIncentivized( Funnel funnel, Activity activity, String adUnitId,
      IncentivizedProviderShowListener listener ) {
    logShow( funnel, EventType.AD_DISPLAY_REQUESTED, extra( "ad_unit_id", adUnitId ) );
    incentivizedShowListeners.put( adUnitId, listener );
    showFunnels.put( adUnitId, funnel );
    // Logged with both funnels, so the will-display event links this show to the load that
    // produced the ad.
    log( loadFunnels.get( adUnitId ), funnel, EventType.AD_WILL_DISPLAY,
        extra( "ad_unit_id", adUnitId ) );
    MoPubRewardedVideos.showRewardedVideo( adUnitId );
  }

  @Override public void registerIncentivizedInvalidationListener( IncentivizedInvalidationListener listener ) {
    if ( !incentivizedInvalidationListeners.contains( listener ) ) {
      incentivizedInvalidationListeners.add( listener );
    }
  }

  /**
   * Passes this mediator to every registered listener; nothing is cleared here.
   */
  @Override public void invalidateIncentivized() {
    for ( IncentivizedInvalidationListener listener : incentivizedInvalidationListeners ) {
      listener.onIncentivizedInvalidated( this );
    }
  }

  /**
   * Readiness comes from the SDK alone, not from the local maps.
   */
  @Override public boolean isIncentivizedReady( String adUnitId ) {
    return MoPubRewardedVideos.hasRewardedVideo( adUnitId );
  }

  @Override public AdNetwork network() {
    return AdNetwork.MoPub;
  }

  /**
   * Each created activity is handed to the SDK's rewarded video initialization; the other
   * lifecycle callbacks do nothing.
   */
  @Override public void onActivityCreated( Activity activity, Bundle bundle ) {
    MoPubRewardedVideos.initializeRewardedVideo( activity );
  }

  @Override public void onActivityStarted( Activity activity ) {

  }

  @Override public void onActivityResumed( Activity activity ) {

  }

  @Override public void onActivityPaused( Activity activity ) {

  }

  @Override public void onActivityStopped( Activity activity ) {

  }

  @Override public void onActivitySaveInstanceState( Activity activity, Bundle bundle ) {

  }

  @Override public void onActivityDestroyed( Activity activity ) {

  }

  @Override public void onRewardedVideoLoadSuccess( @NotNull String adUnitId ) {
    logLoad( loadFunnels.get( adUnitId ), EventType.AD_LOAD_SUCCEEDED, extra( "ad_unit_id", adUnitId ) );
    // Removing the load listener means it is told at most once per load call, while the load
    // funnel stays for the show stage.
    IncentivizedProviderLoadListener incentivizedProviderLoadListener = incentivizedLoadListeners.remove(
        adUnitId );
    if ( incentivizedProviderLoadListener != null ) {
      incentivizedProviderLoadListener.onIncentivizedReady( adUnitId );
    }
  }

  @Override
  public void onRewardedVideoLoadFailure( @NotNull String adUnitId, @NotNull MoPubErrorCode errorCode ) {
    AdFailureReason failureReason = MopubMediator.getFailureReason( errorCode );
    logLoad( loadFunnels.get( adUnitId ), EventType.AD_LOAD_FAILED, extra( failureReason ),
        extra( "ad_unit_id", adUnitId ) );
    IncentivizedProviderLoadListener incentivizedProviderLoadListener = incentivizedLoadListeners.remove(
        adUnitId );
    if ( incentivizedProviderLoadListener != null ) {
      incentivizedProviderLoadListener.onFailure( adUnitId, failureReason );
    }
    // A failed load also fails a show waiting on the same unit. The display failure is logged on
    // its show funnel before its listener is told.
    IncentivizedProviderShowListener showListener = incentivizedShowListeners.remove( adUnitId );
    if ( showListener != null ) {
      logShow( showFunnels.get( adUnitId ), EventType.AD_DISPLAY_FAILED, extra( failureReason ),
          extra( "ad_unit_id", adUnitId ) );
      showListener.onFailure( adUnitId, failureReason );
    }
  }

  @Override public void onRewardedVideoStarted( @NotNull String adUnitId ) {
    log( loadFunnels.get( adUnitId ), showFunnels.get( adUnitId ), EventType.AD_DISPLAYED,
        extra( "ad_unit_id", adUnitId ) );
    // The show listener is only read, not removed, so the later close or playback error can still
    // reach it.
    IncentivizedProviderShowListener showListener = incentivizedShowListeners.get( adUnitId );
    if ( showListener != null ) {
      showListener.onIncentivizedAdShown( adUnitId );
    }
  }

  @Override public void onRewardedVideoPlaybackError( @NotNull String adUnitId,
      @NotNull MoPubErrorCode errorCode ) {
    AdFailureReason failureReason = MopubMediator.getFailureReason( errorCode );
    log( loadFunnels.get( adUnitId ), showFunnels.get( adUnitId ), EventType.AD_DISPLAY_FAILED,
        extra( failureReason ), extra( "ad_unit_id", adUnitId ) );
    // Both funnels are dropped after logging and before the listener is told, which ends tracking
    // for this unit. The listener is removed only after its callback runs.
    showFunnels.remove( adUnitId );
    loadFunnels.remove( adUnitId );
    IncentivizedProviderShowListener showListener = incentivizedShowListeners.get( adUnitId );
    if ( showListener != null ) {
      showListener.onFailure( adUnitId, failureReason );
      incentivizedShowListeners.remove( adUnitId );
    }
  }

  @Override public void onRewardedVideoClosed( @NotNull String adUnitId ) {
    log( loadFunnels.get( adUnitId ), showFunnels.get( adUnitId ), EventType.AD_DISMISSED,
        extra( "ad_unit_id", adUnitId ) );
    // Mirrors the playback-error path but reports onIncentivizedAdFinished. The dismissed event is
    // logged first so it still carries both funnels.
    showFunnels.remove( adUnitId );
    loadFunnels.remove( adUnitId );
    IncentivizedProviderShowListener showListener = incentivizedShowListeners.get( adUnitId );
    if ( showListener != null ) {
      showListener.onIncentivizedAdFinished( adUnitId );
      incentivizedShowListeners.remove( adUnitId );
    }
  }

  @Override public void onRewardedVideoCompleted( @NotNull Set<String> adUnitIds,
      @NotNull MoPubReward moPubReward ) {
    // Fall back to the only pending ad unit when the reward set does not name one
    String adUnitId = getSingle( adUnitIds );
    // getSingle takes whatever the reward set's iterator yields first. With no unit, loadFunnels
    // is used if it holds exactly one entry, and only otherwise is showFunnels checked. For
    // example, two load funnels and one show funnel resolve to the show funnel's unit. If neither
    // map has exactly one entry, the unit stays null and no listener is told.
    if ( adUnitId == null && loadFunnels.size() == 1 ) {
      adUnitId = getSingle( loadFunnels.keySet() );
    } else if ( adUnitId == null && showFunnels.size() == 1 ) {
      adUnitId = getSingle( showFunnels.keySet() );
    }
    Funnel loadFunnel = adUnitId != null ? loadFunnels.get( adUnitId ) : null;
    Funnel showFunnel = adUnitId != null ? showFunnels.get( adUnitId ) : null;
    IncentivizedProviderShowListener showListener = adUnitId != null
        ? incentivizedShowListeners.get( adUnitId ) : null;
    // Unsuccessful rewards are neither logged nor delivered, and nothing is removed here; the
    // close callback ends the show.
    if ( moPubReward.isSuccessful() ) {
      Reward reward = Reward.fromMopub( moPubReward );
      log( loadFunnel, showFunnel, EventType.AD_REWARDED, extra( reward ), extra( "ad_unit_id",
          adUnitId ) );
      if ( showListener != null ) {
        showListener.onIncentivizedRewarded( reward );
      }
    }
  }

  @Override public void onRewardedVideoClicked( @NotNull String adUnitId ) {
    log( loadFunnels.get( adUnitId ), showFunnels.get( adUnitId ), EventType.AD_CLICKED,
        extra( "ad_unit_id", adUnitId ) );
    IncentivizedProviderShowListener showListener = incentivizedShowListeners.get( adUnitId );
    if ( showListener != null ) {
      showListener.onIncentivizedAdClicked();
    }
  }

  /**
   * Either keyword rebuilds userId from both current values; other keys are ignored.
   */
  @Override public void onKeywordStoreUpdate( String key ) {
    if ( "userId".equals( key ) ||
        "deviceToken".equals( key ) ) {
      setUserId();
    }
  }

  private void setUserId() {
    userId = Utils.identifierString( keywordStore.getString( "userId" ),
        keywordStore.getString( "deviceToken" ) );
  }

  @Override public <T extends CustomEventRewardedAd> void onRewardedVideoLoadSuccess(
      Class<T> clazz, String dspCreativeId, Set<String> adUnitIds ) {
    // The unit falls back only to a lone load funnel, never to show funnels. Duration is now minus
    // the start stored by onLoadCustomEvent: a start at 1,000 ms and success at 3,500 ms gives
    // 2,500. With no stored start, it is logged as null.
    String adUnitId = getSingle( adUnitIds );
    if ( adUnitId == null && loadFunnels.size() == 1 ) {
      adUnitId = getSingle( loadFunnels.keySet() );
    }
    Funnel loadFunnel = adUnitId != null ? loadFunnels.get( adUnitId ) : null;
    Long adAttemptStart = adUnitId != null ? adAttemptStarts.get( adUnitId ) : null;
    String attemptId = adUnitId != null ? adAttemptIds.get( adUnitId ) : null;
    AdNetwork adNetwork = MoPubUtils.adNetworkFromCustomEventRewardedVideo( clazz );
    // The creative id and loaded network are recorded only when the load funnel is known. The
    // creative id comes from the SDK's request status mapping and is null when that mapping is
    // absent.
    if ( loadFunnel != null ) {
      AdRequestStatusMapping requestStatusMapping = MoPubRewardedVideoManager
          .getAdRequestStatusMapping();
      loadFunnel.setLoadedCreativeId(
          requestStatusMapping != null ? requestStatusMapping.getDspCreativeIdString( adUnitId ) : null );
      loadFunnel.setLoadedNetwork( adNetwork );
    }
    AdLog.log( loadFunnel, null, SystemLayer.PROVIDER, adNetwork, AdType.REWARDED,
        EventType.AD_LOAD_SUCCEEDED, extra( "ad_unit_id", adUnitId ),
        extra( "duration", adAttemptStart != null ? System.currentTimeMillis() - adAttemptStart : null ),
        extra( "attempt_id", attemptId ) );
  }

  @Override public <T extends CustomEventRewardedAd> void onRewardedVideoLoadFailure( Class<T> clazz,
      String dspCreativeId, MoPubErrorCode moPubErrorCode, Set<String> adUnitIds ) {
    // Uses the same unit resolution and duration as the success hook, with the error code
    // translated by MopubMediator.getFailureReason. The funnel is left unchanged.
    String adUnitId = getSingle( adUnitIds );
    if ( adUnitId == null && loadFunnels.size() == 1 ) {
      adUnitId = getSingle( loadFunnels.keySet() );
    }
    Funnel loadFunnel = adUnitId != null ? loadFunnels.get( adUnitId ) : null;
    Long adAttemptStart = adUnitId != null ? adAttemptStarts.get( adUnitId ) : null;
    String attemptId = adUnitId != null ? adAttemptIds.get( adUnitId ) : null;
    AdLog.log( loadFunnel, null, SystemLayer.PROVIDER,
        MoPubUtils.adNetworkFromCustomEventRewardedVideo( clazz ), AdType.REWARDED,
        EventType.AD_LOAD_FAILED, extra( MopubMediator.getFailureReason( moPubErrorCode ) ),
        extra( "ad_unit_id", adUnitId ),
        extra( "duration", adAttemptStart != null ? System.currentTimeMillis() - adAttemptStart : null ),
        extra( "attempt_id", attemptId ) );
  }

  @Override
  public <T extends CustomEventRewardedAd> void onLoadCustomEvent( Class<T> clazz, String adUnitId,
      Map<String, Object> localExtras, Map<String, String> serverExtras ) {
    // Each custom event load gets a fresh random attempt id and start time, overwriting the
    // previous attempt for that unit, so the success or failure hook pairs with the latest one.
    String attemptId = UUID.randomUUID().toString();
    adAttemptStarts.put( adUnitId, System.currentTimeMillis() );
    adAttemptIds.put( adUnitId, attemptId );
    AdLog.log( loadFunnels.get( adUnitId ), null, SystemLayer.PROVIDER,
        MoPubUtils.adNetworkFromCustomEventRewardedVideo( clazz ), AdType.REWARDED,
        EventType.AD_LOAD_REQUESTED, extra( "ad_unit_id", adUnitId ), extra( "attempt_id", attemptId ) );
  }

  /**
   * Returns the first element the set's iterator yields, or null for a null or empty set; callers
   * treat null as an unknown unit.
   */
  @Nullable private static <T> T getSingle( @Nullable Set<T> set ) {
    if ( set != null ) {
      Iterator<T> iterator = set.iterator();
      if ( iterator.hasNext() ) {
        return iterator.next();
      }
    }
    return null;
  }
}
