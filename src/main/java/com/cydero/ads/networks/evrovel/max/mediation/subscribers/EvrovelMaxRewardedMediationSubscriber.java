/*
 * Mirrors the interstitial subscriber for rewarded ads, passing each mediation callback to
 * NeftaMediationAdapter after a debug log. On request, the floor-price flag chooses between
 * sending an AdInsight taken from EvrovelMaxPlugin or sending the bare ad. A successful load drops
 * that insight from the plugin's store. The class keeps no fields besides its log tag, so the only
 * state shared between calls lives in the plugin.
 */
package com.cydero.ads.networks.evrovel.max.mediation.subscribers;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.adapters.NeftaMediationAdapter;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.evrovel.sdk.AdInsight;
import com.cydero.ads.mediation.subscribers.IExternalMediationSubscriber;
import com.cydero.ads.models.AdType;
import com.cydero.ads.networks.evrovel.max.EvrovelMaxPlugin;

/**
 * Forwards MAX rewarded events to the Evrovel adapter. Insights are read and cleared under
 * AdType.REWARDED plus the ad provider id.
 */
public class EvrovelMaxRewardedMediationSubscriber
        implements IExternalMediationSubscriber<MaxRewardedAd, MaxAd, MaxError> {

    /**
     * This tag differs from the interstitial one, which keeps rewarded log lines separable.
     */
    private static final String LOG_TAG = "EvrovelMaxRMS";

    @Override
    public void OnRequest(MaxRewardedAd adNetworkAd, String adProviderId, boolean isFloorPriceConfigured) {
        // Both branches log the ad unit id, so it is fetched once before the branch.
        String adUnit = adNetworkAd.getAdUnitId();
        // Without a configured floor price, the plugin's store is not read at all.
        if (isFloorPriceConfigured) {
            // The lookup key is ad type plus adProviderId. OnRequestLoaded removes with the same
            // pair, so keep the two in step.
            AdInsight adInsight = EvrovelMaxPlugin.getInsights(AdType.REWARDED, adProviderId);

            Log.d(
                LOG_TAG,
                "[NATIVE][SOLROLOR-ADS] OnRequest invoked for MaxRewardedAd with adProviderId: " + adProviderId +
                    ", adUnitId: " + adUnit + ", adInsight that will be passed: " + adInsight);

            // String concatenation in the log above turns a null insight into "null", so logging
            // cannot fail on it.
            NeftaMediationAdapter.OnExternalMediationRequest(adNetworkAd, adInsight);
        } else {
            Log.d(
                LOG_TAG,
                "[NATIVE][SOLROLOR-ADS] OnRequest invoked for MaxRewardedAd with adProviderId: " + adProviderId +
                    ", adUnitId: " + adUnit + ", no floor price used.");
            // The overload without an insight argument is used here.
            NeftaMediationAdapter.OnExternalMediationRequest(adNetworkAd);
        }
    }

    @Override
    public void OnRequestLoaded(MaxRewardedAd adNetworkAd, MaxAd loadedAdNetworkAd, String adProviderId) {
        Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] OnRequestLoaded invoked for MaxRewardedAd with adUnitId: " + adNetworkAd.getAdUnitId());
        // The load is forwarded first, and the insight is removed only afterwards.
        NeftaMediationAdapter.OnExternalMediationRequestLoaded(adNetworkAd, loadedAdNetworkAd);
        // The removal runs whether or not OnRequest used the floor-price branch, because it
        // depends only on the provider id passed in here.
        EvrovelMaxPlugin.removeInsights(AdType.REWARDED, adProviderId);
    }

    /**
     * No adProviderId reaches this callback, so no stored insights are removed here.
     */
    @Override
    public void OnRequestFailed(MaxRewardedAd adNetworkAd, MaxError adNetworkError) {
        Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] OnRequestFailed invoked for MaxRewardedAd with adUnitId: " + adNetworkAd.getAdUnitId());
        NeftaMediationAdapter.OnExternalMediationRequestFailed(adNetworkAd, adNetworkError);
    }

    @Override
    public void OnImpression(MaxAd loadedAdNetworkAd) {
        // Only the loaded MaxAd reaches this callback, so its ad unit id is the one logged.
        Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] OnImpression invoked for MaxRewardedAd with adUnitId: " + loadedAdNetworkAd.getAdUnitId());
        NeftaMediationAdapter.OnExternalMediationImpression(loadedAdNetworkAd);
    }

    @Override
    public void OnClick(MaxAd loadedAdNetworkAd) {
        Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] OnClick invoked for MaxRewardedAd with adUnitId: " + loadedAdNetworkAd.getAdUnitId());
        // Clicks are forwarded directly and leave the insight store unchanged.
        NeftaMediationAdapter.OnExternalMediationClick(loadedAdNetworkAd);
    }
}
