package com.cydero.ads.listeners;

/**
 * Implemented by the game and handed in to receive rewarded ad events. Ad and error payloads are
 * JSON; every event carries the adProviderId given at load.
 */
public interface IRewardedEventsListener {
    void OnRewardedLoaded(String adJson, String adProviderId);

    void OnRewardedLoadFailed(String errorJson, String adProviderId);

    void OnRewardedShown(String adJson, String adProviderId);

    void OnRewardedShowFailed(String errorJson, String adProviderId);

    void OnRewardedImpression(String adJson, String adProviderId);

    void OnRewardedClicked(String adProviderId);

    void OnRewardedDismissed(String adProviderId);

    void OnUserRewarded(String reward, String adProviderId);
}
