package com.mopub.mobileads;

import com.cydero.ads.utils.logging.enums.AdNetwork;

/**
 * Tells which ad network a MoPub custom event belongs to, from its class name: adapters are named
 * after their network, as in TapjoyInterstitial.
 */
public final class MoPubUtils {
    private MoPubUtils() {}

    public static AdNetwork adNetworkFromCustomEventInterstitial(CustomEventInterstitial customEvent) {
        return adNetworkFromClass(customEvent.getClass());
    }

    public static AdNetwork adNetworkFromCustomEventBanner(CustomEventBanner customEvent) {
        return adNetworkFromClass(customEvent.getClass());
    }

    public static <T extends CustomEventRewardedAd> AdNetwork adNetworkFromCustomEventRewardedVideo(Class<T> customEventClass) {
        return adNetworkFromClass(customEventClass);
    }

    /**
     * Gives the network whose name starts the class's simple name, in any letter case, or None.
     */
    private static AdNetwork adNetworkFromClass(Class<?> customEventClass) {
        String name = customEventClass.getSimpleName();
        for (AdNetwork network : AdNetwork.values()) {
            if (network != AdNetwork.None && name.regionMatches(true, 0, network.name(), 0, network.name().length())) {
                return network;
            }
        }
        return AdNetwork.None;
    }
}
