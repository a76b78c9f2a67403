package com.cydero.ads.networks.evrovel.max.listeners;

/**
 * Receives the resolved insights payload for an ad type and provider id.
 */
public interface IEvrovelInsightsEventsListener {
    void OnInsightsResolved(String adType, String adProviderId, String payload);
}
