/*
 * Connects the game to the Evrovel SDK and its MAX mediation adapter. init, on the UI thread,
 * applies the per-type optimization flags, registers interstitial and rewarded mediation
 * subscribers, and starts the adapter. The adapter's callback then marks the plugin initialized
 * and reports success to the mediator listener. resolveInsights checks the ad type and provider
 * id, asks the adapter for insights, caches the insight for the requested type in a map keyed by
 * (ad type, provider id), and reports a small floor-price JSON to the insights listener. Every
 * rejected or empty case reports "{}" instead. getInsights and removeInsights let other code read
 * or drop a cached entry.
 */
package com.cydero.ads.networks.evrovel.max;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.adapters.NeftaMediationAdapter;
import com.evrovel.sdk.AdInsight;
import com.evrovel.sdk.EvrovelPlugin;
import com.cydero.ads.listeners.IMediatorEventsListener;
import com.cydero.ads.mediation.subscribers.ExternalMediationSubscriberRegistry;
import com.cydero.ads.models.AdType;
import com.cydero.ads.networks.evrovel.max.listeners.IEvrovelInsightsEventsListener;
import com.cydero.ads.networks.evrovel.max.mediation.subscribers.EvrovelMaxInterstitialMediationSubscriber;
import com.cydero.ads.networks.evrovel.max.mediation.subscribers.EvrovelMaxRewardedMediationSubscriber;
import com.cydero.ads.utils.JsonUtils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static bridge between the game and the Evrovel adapter. It caches one insight per (ad type,
 * provider id) pair and reports results to the listeners set below.
 */
public class EvrovelMaxPlugin {
	private static final String LOG_TAG = "EvrovelMaxPlugin";
	private static final String EXTERNAL_MEDIATION_SUBSCRIBER_TYPE = "evrovel";

	/**
	 * Filled only by the adapter callback in the private resolveInsights, which replaces the entry
	 * on success and removes it when no insight comes back. The stored entry is also passed back
	 * to the adapter as the previous insight on the next request for the same key.
	 */
	private static final Map<InsightKey, AdInsight> adInsightsByTypeAndProviderId = new ConcurrentHashMap<>();

	/**
	 * Set to true only inside the adapter's init callback, not when init returns, and never set
	 * back to false. Until then resolveInsights reports only empty insights.
	 */
	private static volatile boolean isInitialized = false;
	/**
	 * Both listeners may be set at any time. Every report checks for null and logs a warning
	 * instead, so events raised before a listener is set are lost.
	 */
	private static volatile IEvrovelInsightsEventsListener evrovelEventsListener;
	private static volatile IMediatorEventsListener mediatorEventsListener;

	/**
	 * Assumes UnityPlayer.currentActivity is already set. The work is posted to the UI thread, so
	 * this method returns before anything is configured. The catch covers only exceptions thrown
	 * while the posted block runs; the adapter's callback fires later. Subscribers are registered
	 * even before that callback reports success.
	 */
	public static void init(final String appId, final String optimizedTypesJson, final boolean useEvrovelLogging) {
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(() -> {
			try {
				EvrovelPlugin.EnableLogging(useEvrovelLogging);
				NeftaMediationAdapter.InitWithAppId(activity.getApplicationContext(), appId, nuidResult -> {
					Log.i(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Evrovel initialized with nuid: " + nuidResult._nuid);
					isInitialized = true;
					if (mediatorEventsListener != null) {
						mediatorEventsListener.OnInitializationSucceeded();
					} else {
						Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Evrovel events listener is null, cannot report initialization success");
					}
				});

				// Keys are the lowercase enum names. For example, {"interstitial":true} makes
				// interstitial optimized and leaves rewarded false, because
				// Boolean.TRUE.equals(null) is false for a missing key.
				final Map<String, Boolean> optimizedTypesMap = JsonUtils.toStringBooleanMap(optimizedTypesJson);

				// Set Interstitial logic
				final boolean interstitialIsOptimized = Boolean.TRUE.equals(optimizedTypesMap.get(AdType.INTERSTITIAL.name().toLowerCase(Locale.ROOT)));
				Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] interstitial isOptimized with value: " + interstitialIsOptimized);
				EvrovelPlugin.SetInterstitialLogic(interstitialIsOptimized);

				// Set Rewarded logic
				final boolean rewardedIsOptimized = Boolean.TRUE.equals(optimizedTypesMap.get(AdType.REWARDED.name().toLowerCase(Locale.ROOT)));
				Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] rewarded isOptimized with value: " + rewardedIsOptimized);
				EvrovelPlugin.SetRewardedLogic(rewardedIsOptimized);

				// Register subscribers
				ExternalMediationSubscriberRegistry.register(AdType.INTERSTITIAL, EXTERNAL_MEDIATION_SUBSCRIBER_TYPE, new EvrovelMaxInterstitialMediationSubscriber());
				ExternalMediationSubscriberRegistry.register(AdType.REWARDED, EXTERNAL_MEDIATION_SUBSCRIBER_TYPE, new EvrovelMaxRewardedMediationSubscriber());
			} catch (final Exception exception) {
				Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Evrovel Plugin init error", exception);
				if (mediatorEventsListener != null) {
					mediatorEventsListener.OnInitializationFailure(exception.getMessage());
				} else {
					Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Evrovel events listener is null, cannot report initialization failure");
				}
			}
		});
	}

	/**
	 * The checks run in this order: not initialized, null type, null id, then unknown type. Each
	 * early return still reports "{}" to the insights listener, echoing the caller's original
	 * strings, including nulls.
	 */
	public static void resolveInsights(final String adTypeString, final String adProviderId) {
		if (!isInitialized) {
			Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Resolve insights invoked for adProviderId: " + adProviderId + " before Evrovel is initialized, no insights will be retrieved");
			resolveEmptyInsights(adTypeString, adProviderId);
			return;
		}

		if (adTypeString == null) {
			Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Resolve insights invoked for adProviderId: " + adProviderId + " with null ad type, no insights will be retrieved");
			resolveEmptyInsights(null, adProviderId); // Report with null ad type
			return;
		}

		if (adProviderId == null) {
			Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Resolve insights invoked for null adProviderId, no insights will be retrieved");
			resolveEmptyInsights(adTypeString, null); // Report with null ad provider id
			return;
		}

		final AdType adType = AdType.fromString(adTypeString);
		if (adType == null) {
			Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Resolve insights invoked for adProviderId: " + adProviderId + " with unknown ad type: " + adTypeString + ", no insights will be retrieved");
			resolveEmptyInsights(adTypeString, adProviderId);
			return;
		}

		// Insight request flags passed to the Evrovel adapter
		if (adType == AdType.REWARDED) {
			resolveInsights(adTypeString, adType, adProviderId, 8);
		} else if (adType == AdType.INTERSTITIAL) {
			resolveInsights(adTypeString, adType, adProviderId, 4);
		} else {
			// Any parsed AdType other than rewarded or interstitial has no flag to request, so it
			// gets the same empty report as an unknown type.
			Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Resolve insights invoked for adProviderId: " + adProviderId + " with unsupported ad type: " + adTypeString + ", no insights will be retrieved");
			resolveEmptyInsights(adTypeString, adProviderId);
		}
	}

	public static void setMediatorEventsListener(IMediatorEventsListener listener) {
		mediatorEventsListener = listener;
	}

	public static void setEvrovelEventsListener(IEvrovelInsightsEventsListener listener) {
		evrovelEventsListener = listener;
	}

	public static void setHasUserConsent(final boolean hasUserConsent) {
		Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] SetHasUserConsent invoked with hasUserConsent: " + hasUserConsent);
		EvrovelPlugin.SetHasUserConsent(hasUserConsent);
	}

	/**
	 * Returns null when nothing is cached, for example before the first successful resolve or
	 * after a resolve that found no insight.
	 */
	public static AdInsight getInsights(final AdType adType, final String adProviderId) {
		return adInsightsByTypeAndProviderId.get(new InsightKey(adType, adProviderId));
	}

	/**
	 * Removing a key that is not cached does nothing.
	 */
	public static void removeInsights(final AdType adType, final String adProviderId) {
		adInsightsByTypeAndProviderId.remove(new InsightKey(adType, adProviderId));
	}

	/**
	 * adTypeString is carried alongside the parsed enum so that reports echo the caller's string,
	 * not the enum name. The callback first requires the overall insight, then the field for the
	 * requested type. If either is null, the stale cache entry is removed and "{}" is reported.
	 * Otherwise the type's insight is cached and its floor price is reported.
	 */
	private static void resolveInsights(final String adTypeString, final AdType adType, final String adProviderId, final int insights) {
		Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Resolve insights invoked for adProviderId: " + adProviderId + " with ad type: " + adTypeString);

		final InsightKey adInsightKey = new InsightKey(adType, adProviderId);
		NeftaMediationAdapter.GetInsights(insights, adInsightsByTypeAndProviderId.get(adInsightKey), insightsResult -> {
			final AdInsight adInsight = insightsResult._insight;

			Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Insights resolved for adProviderId: " + adProviderId + " with ad type: " + adTypeString + ", ad insight: " + adInsight);

			if (adInsight == null) {
				Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Insights resolved for adProviderId: " + adProviderId + " with ad type: " + adTypeString + ", ad insight is null, resolving empty insights");
				adInsightsByTypeAndProviderId.remove(adInsightKey);
				resolveEmptyInsights(adTypeString, adProviderId);
				return;
			}

			final AdInsight adTypeInsight;
			switch (adType) {
				case REWARDED -> adTypeInsight = insightsResult._rewarded;
				case INTERSTITIAL -> adTypeInsight = insightsResult._interstitial;
				// Reached only if this method is called with a type other than the two that the
				// public resolveInsights routes here. It ends in the empty-report branch below.
				default -> adTypeInsight = null;
			}

			if (adTypeInsight == null) {
				Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Insights resolved for adProviderId: " + adProviderId + " with ad type: " + adTypeString + ", ad type insight is null, resolving empty insights");
				adInsightsByTypeAndProviderId.remove(adInsightKey);
				resolveEmptyInsights(adTypeString, adProviderId);
				return;
			}

			// The insight for the requested ad type is what gets cached and reported.
			adInsightsByTypeAndProviderId.put(adInsightKey, adTypeInsight);
			if (evrovelEventsListener != null) {
				evrovelEventsListener.OnInsightsResolved(adTypeString, adProviderId, generateEvrovelInsightsJson(adTypeInsight));
			} else {
				Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Evrovel events listener is null, cannot report insights resolved");
			}
		});
	}

	/**
	 * "{}" goes through the same OnInsightsResolved callback as a real result, so the receiver
	 * tells the two apart only by the payload.
	 */
	private static void resolveEmptyInsights(final String adTypeString, final String adProviderId) {
		if (evrovelEventsListener != null) {
			evrovelEventsListener.OnInsightsResolved(adTypeString, adProviderId, "{}");
		} else {
			Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Evrovel events listener is null, cannot report empty insights");
		}
	}

	/**
	 * Produces a single key, floorPriceCpm, whose value is String.valueOf of the floor price. For
	 * example, 1.25 becomes the string "1.25", not a JSON number.
	 */
	private static String generateEvrovelInsightsJson(final AdInsight insight) {
		final Map<String, String> insightsMap = new HashMap<>();
		insightsMap.put("floorPriceCpm", String.valueOf(insight._floorPrice));
		return JsonUtils.toJsonString(insightsMap);
	}

	/**
	 * Two keys are equal when they hold the same enum constant and equal provider id strings.
	 * hashCode uses the same two fields, which keeps map lookups consistent. equals calls
	 * adProviderId.equals, so keys are built with non-null ids; resolveInsights rejects a null id
	 * before creating one.
	 */
	private static final class InsightKey {
		private final AdType adType;
		private final String adProviderId;

		private InsightKey(final AdType adType, final String adProviderId) {
			this.adType = adType;
			this.adProviderId = adProviderId;
		}

		@Override
		public boolean equals(final Object otherObject) {
			if (this == otherObject) {
				return true;
			}

			if (!(otherObject instanceof InsightKey)) {
				return false;
			}

			final InsightKey otherInsightKey = (InsightKey) otherObject;
			return this.adType == otherInsightKey.adType && this.adProviderId.equals(otherInsightKey.adProviderId);
		}

		@Override
		public int hashCode() {
			return Objects.hash(adType, adProviderId);
		}
	}
}
