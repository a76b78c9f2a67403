package com.cydero.ads.networks.evrovel.max.listeners;

/**
 * Receives the resolved insights payload for an ad unit and provider id.
 */
public interface IEvrovelInsightsEventsListener {
    void OnInsightsResolved(String adUnit, String adProviderId, String payload);
}
