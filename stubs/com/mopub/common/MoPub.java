package com.mopub.common;

/**
 * Stand-in for MoPub's SDK settings (MoPub is not served here): location awareness, and whether
 * the stand-in networks fill their ads, which tests turn off for no-fill.
 */
public class MoPub {
    public enum LocationAwareness { NORMAL, DISABLED }

    private static volatile LocationAwareness locationAwareness = LocationAwareness.NORMAL;
    private static volatile boolean fillsAds = true;

    public static void setLocationAwareness(LocationAwareness awareness) {
        locationAwareness = awareness;
    }

    public static LocationAwareness getLocationAwareness() {
        return locationAwareness;
    }

    /** Stand-in control: whether the next ad requests fill. */
    public static void setFillsAds(boolean fills) {
        fillsAds = fills;
    }

    public static boolean fillsAds() {
        return fillsAds;
    }
}
