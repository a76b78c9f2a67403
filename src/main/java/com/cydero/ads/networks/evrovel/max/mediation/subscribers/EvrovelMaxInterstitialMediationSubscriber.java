/*
 * Bridges the mediation layer's interstitial callbacks into NeftaMediationAdapter, making one
 * static adapter call per callback after a debug log. The floor-price flag given to OnRequest
 * decides whether an AdInsight fetched from EvrovelMaxPlugin goes along with the ad.
 * OnRequestLoaded later drops the stored insight for the same provider id. Instances hold no state
 * of their own, so the plugin's insight store is the only state the callbacks share.
 */
package com.cydero.ads.networks.evrovel.max.mediation.subscribers;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.adapters.NeftaMediationAdapter;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.evrovel.sdk.AdInsight;
import com.cydero.ads.mediation.subscribers.IExternalMediationSubscriber;
import com.cydero.ads.models.AdType;
import com.cydero.ads.networks.evrovel.max.EvrovelMaxPlugin;

/**
 * Forwards MAX interstitial events to the Evrovel adapter. Insights are read and cleared under
 * AdType.INTERSTITIAL plus the ad provider id.
 */
public class EvrovelMaxInterstitialMediationSubscriber
        implements IExternalMediationSubscriber<MaxInterstitialAd, MaxAd, MaxError> {

    /**
     * Each Log.d call in this class uses this tag, and the rewarded subscriber uses a different
     * one, so the two formats can be told apart in the log.
     */
    private static final String LOG_TAG = "EvrovelMaxIMS";

    @Override
    public void OnRequest(MaxInterstitialAd adNetworkAd, String adProviderId, boolean isFloorPriceConfigured) {
        // Read once up front because both branches log the ad unit id.
        String adUnit = adNetworkAd.getAdUnitId();
        // When false, no insight is read, but OnRequestLoaded still removes under the same key.
        if (isFloorPriceConfigured) {
            // Keyed by ad type and adProviderId. OnRequestLoaded must remove with the same pair,
            // or the entry stays stored.
            AdInsight adInsight = EvrovelMaxPlugin.getInsights(AdType.INTERSTITIAL, adProviderId);

            Log.d(
                LOG_TAG,
                "[NATIVE][SOLROLOR-ADS] OnRequest invoked for MaxInterstitialAd with adProviderId: " + adProviderId +
                    ", adUnitId: " + adUnit + ", adInsight that will be passed: " + adInsight);

            // The two-argument overload carries the insight. The log line above joins it with
            // string concatenation, so a null insight prints as "null" instead of throwing.
            NeftaMediationAdapter.OnExternalMediationRequest(adNetworkAd, adInsight);
        } else {
            Log.d(
                LOG_TAG,
                "[NATIVE][SOLROLOR-ADS] OnRequest invoked for MaxInterstitialAd with adProviderId: " + adProviderId +
                    ", adUnitId: " + adUnit + ", no floor price used.");
            // The single-argument overload sends the request with no insight.
            NeftaMediationAdapter.OnExternalMediationRequest(adNetworkAd);
        }
    }

    @Override
    public void OnRequestLoaded(MaxInterstitialAd adNetworkAd, MaxAd loadedAdNetworkAd, String adProviderId) {
        Log.d(
                LOG_TAG,
                "[NATIVE][SOLROLOR-ADS] OnRequestLoaded invoked for MaxInterstitialAd with adUnitId: " + adNetworkAd.getAdUnitId());
        // The adapter is told about the load before the stored insight is removed.
        NeftaMediationAdapter.OnExternalMediationRequestLoaded(adNetworkAd, loadedAdNetworkAd);
        // For example, a request for provider id "p1" without a floor price never read an insight,
        // yet this still removes under (INTERSTITIAL, "p1").
        EvrovelMaxPlugin.removeInsights(AdType.INTERSTITIAL, adProviderId);
    }

    /**
     * This callback receives no adProviderId, so no insights are removed here.
     */
    @Override
    public void OnRequestFailed(MaxInterstitialAd adNetworkAd, MaxError adNetworkError) {
        Log.d(
                LOG_TAG,
                "[NATIVE][SOLROLOR-ADS] OnRequestFailed invoked for MaxInterstitialAd with adUnitId: " + adNetworkAd.getAdUnitId());
        NeftaMediationAdapter.OnExternalMediationRequestFailed(adNetworkAd, adNetworkError);
    }

    @Override
    public void OnImpression(MaxAd loadedAdNetworkAd) {
        Log.d(
                LOG_TAG,
                "[NATIVE][SOLROLOR-ADS] OnImpression invoked for MaxInterstitialAd with adUnitId: " + loadedAdNetworkAd.getAdUnitId());
        // Impression and click receive only the loaded MaxAd, so the ad unit id is taken from it
        // rather than from the request object.
        NeftaMediationAdapter.OnExternalMediationImpression(loadedAdNetworkAd);
    }

    @Override
    public void OnClick(MaxAd loadedAdNetworkAd) {
        Log.d(
                LOG_TAG,
                "[NATIVE][SOLROLOR-ADS] OnClick invoked for MaxInterstitialAd with adUnitId: " + loadedAdNetworkAd.getAdUnitId());
        // The click is forwarded with the same loaded MaxAd, and no insight state is touched.
        NeftaMediationAdapter.OnExternalMediationClick(loadedAdNetworkAd);
    }
}
