package com.mopub.mobileads.factories;

import com.mopub.mobileads.CustomEventInterstitial;

/**
 * Stand-in for MoPub's factory that builds a network's interstitial from its class name.
 */
public class CustomEventInterstitialFactory {
    public CustomEventInterstitial internalCreate(String className) throws Exception {
        return Class.forName(className).asSubclass(CustomEventInterstitial.class)
                .getDeclaredConstructor().newInstance();
    }
}
