/*
 * Builds the interstitial adapter, handing it a fresh class-name factory.
 */
package com.mopub.mobileads.factories;

import com.mopub.common.AdReport;
import com.mopub.mobileads.CustomEventInterstitialAdapter;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Map;

/**
 * Stand-in for MoPub's factory of the adapter that runs a network's interstitial.
 */
public class CustomEventInterstitialAdapterFactory {
    public CustomEventInterstitialAdapter internalCreate(MoPubInterstitial moPubInterstitial, String className,
                                                         Map<String, String> serverExtras, long broadcastIdentifier,
                                                         AdReport adReport) {
        return new CustomEventInterstitialAdapter(moPubInterstitial, className, serverExtras,
                broadcastIdentifier, adReport, new CustomEventInterstitialFactory());
    }
}
