package com.evrovel.sdk;

/**
 * Stand-in for the insights SDK's plugin (not served by any registry): keeps the switches it is
 * given, which the MAX adapter stand-in follows.
 */
public class EvrovelPlugin {
    private static volatile boolean loggingEnabled;
    private static volatile boolean interstitialLogic;
    private static volatile boolean rewardedLogic;
    private static volatile boolean hasUserConsent;

    public static void EnableLogging(boolean enable) {
        loggingEnabled = enable;
    }

    public static boolean IsLoggingEnabled() {
        return loggingEnabled;
    }

    /** Whether insights are worked out for interstitials. */
    public static void SetInterstitialLogic(boolean enable) {
        interstitialLogic = enable;
    }

    public static boolean HasInterstitialLogic() {
        return interstitialLogic;
    }

    /** Whether insights are worked out for rewarded ads. */
    public static void SetRewardedLogic(boolean enable) {
        rewardedLogic = enable;
    }

    public static boolean HasRewardedLogic() {
        return rewardedLogic;
    }

    public static void SetHasUserConsent(boolean consent) {
        hasUserConsent = consent;
    }

    public static boolean HasUserConsent() {
        return hasUserConsent;
    }
}
