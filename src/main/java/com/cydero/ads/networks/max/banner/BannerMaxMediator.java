package com.cydero.ads.networks.max.banner;

import com.cydero.ads.listeners.IAdViewEventsListener;

/**
 * Static bridge for AppLovin MAX banners. For now it only holds the game's banner events listener.
 */
public class BannerMaxMediator {

    private static IAdViewEventsListener bannerEventsListener;

    public static void setBannerEventsListener(IAdViewEventsListener listener) {
        bannerEventsListener = listener;
    }
}
