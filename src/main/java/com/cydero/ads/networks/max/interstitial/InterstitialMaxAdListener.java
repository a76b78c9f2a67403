/*
 * Relays one MAX interstitial's callbacks to two audiences. The first is subscribers reached
 * through InterstitialMaxMediator.notifySubscribers by event name and ad unit id. The second is an
 * optional IInterstitialEventsListener that gets JSON strings tagged with adProviderId. Load,
 * click, load failure and revenue events go to both, subscribers first; display, hide and display
 * failure go only to the listener.
 */
package com.cydero.ads.networks.max.interstitial;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.cydero.ads.listeners.IInterstitialEventsListener;
import com.cydero.ads.networks.max.MaxMediator;

public class InterstitialMaxAdListener implements MaxAdListener, MaxAdRevenueListener {

    private static final String LOG_TAG = "MaxIntAdListener";

    /**
     * May be null; each callback checks it before use.
     */
    private final IInterstitialEventsListener interstitialEventsListener;
    private final String adProviderId;
    /**
     * Passed to subscribers on load and on load failure, so they get the interstitial object
     * itself and not only the MaxAd.
     */
    private final MaxInterstitialAd maxInterstitialAd;

    public InterstitialMaxAdListener(IInterstitialEventsListener interstitialEventsListener,
                                     String adProviderId,
                                     MaxInterstitialAd maxInterstitialAd) {

        this.interstitialEventsListener = interstitialEventsListener;
        this.adProviderId = adProviderId;
        this.maxInterstitialAd = maxInterstitialAd;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] OnAdLoaded was invoked for adProviderId: " + adProviderId);
        // Subscribers are told before the listener and receive the raw ad objects rather than the
        // JSON built below.
        InterstitialMaxMediator.notifySubscribers("OnRequestLoaded", ad.getAdUnitId(), subscriber -> subscriber.OnRequestLoaded(maxInterstitialAd, ad, adProviderId));
        String loadedAdJson = MaxMediator.generateMaxAdJSonString(ad);
        if (interstitialEventsListener != null) {
            interstitialEventsListener.OnInterstitialLoaded(loadedAdJson, adProviderId);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] OnAdDisplayed was invoked for adProviderId: " + adProviderId);
        String shownAdJson = MaxMediator.generateMaxAdJSonString(ad);
        if (interstitialEventsListener != null) {
            interstitialEventsListener.OnInterstitialShown(shownAdJson, adProviderId);
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] OnAdHidden was invoked for adProviderId: " + adProviderId);
        // Dismissal carries no ad JSON, only the provider id.
        if (interstitialEventsListener != null) {
            interstitialEventsListener.OnInterstitialDismissed(adProviderId);
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] OnAdClicked was invoked for adProviderId: " + adProviderId);
        InterstitialMaxMediator.notifySubscribers("OnClick", ad.getAdUnitId(), subscriber -> subscriber.OnClick(ad));

        if (interstitialEventsListener != null) {
            interstitialEventsListener.OnInterstitialClicked(adProviderId);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] OnAdLoadFailed was invoked for adProviderId: " + adProviderId);
        // No MaxAd exists when loading fails, so the ad unit id comes from the parameter.
        // Subscribers get the error object, while the listener gets the generateMaxErrorJsonString
        // output with the mapped failure reason.
        InterstitialMaxMediator.notifySubscribers("OnRequestFailed", adUnitId, subscriber -> subscriber.OnRequestFailed(maxInterstitialAd, error));
        String failedAdJson = MaxMediator.generateMaxErrorJsonString(adUnitId, error);
        if (interstitialEventsListener != null) {
            interstitialEventsListener.OnInterstitialLoadFailed(failedAdJson, adProviderId);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] onAdDisplayFailed was invoked for adProviderId: " + adProviderId);
        // Display failure reaches only the listener, with the ad unit id taken from the ad that
        // failed to show.
        String failedAdJson = MaxMediator.generateMaxErrorJsonString(ad.getAdUnitId(), error);
        if (interstitialEventsListener != null) {
            interstitialEventsListener.OnInterstitialShowFailed(failedAdJson, adProviderId);
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] onAdRevenuePaid was invoked for adProviderId: " + adProviderId);
        // Paid revenue is reported as an impression: to subscribers as OnImpression, and to the
        // listener as OnInterstitialImpression with the ad's revenue fields in JSON.
        InterstitialMaxMediator.notifySubscribers("OnImpression", ad.getAdUnitId(), subscriber -> subscriber.OnImpression(ad));

        String adJson = MaxMediator.generateMaxAdJSonString(ad);
        if (interstitialEventsListener != null) {
            interstitialEventsListener.OnInterstitialImpression(adJson, adProviderId);
        }
    }
}
