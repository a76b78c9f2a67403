package com.mopub.mobileads.factories;

import com.mopub.mobileads.CustomEventBanner;

/**
 * Stand-in for MoPub's factory that builds a network's banner from its class name.
 */
public class CustomEventBannerFactory {
    public CustomEventBanner internalCreate(String className) throws Exception {
        return Class.forName(className).asSubclass(CustomEventBanner.class)
                .getDeclaredConstructor().newInstance();
    }
}
