package com.cydero.ads.listeners;

/**
 * Implemented by the game and handed in to receive interstitial events. Ad and error payloads are
 * JSON; every event carries the adProviderId given at load.
 */
public interface IInterstitialEventsListener {
    void OnInterstitialLoaded(String adJson, String adProviderId);

    void OnInterstitialLoadFailed(String errorJson, String adProviderId);

    void OnInterstitialShown(String adJson, String adProviderId);

    void OnInterstitialShowFailed(String errorJson, String adProviderId);

    void OnInterstitialImpression(String adJson, String adProviderId);

    void OnInterstitialClicked(String adProviderId);

    void OnInterstitialDismissed(String adProviderId);
}
