/*
 * Keeps both flags in private shared preferences, so they last across launches; an unset flag
 * reads false, and isUserConsentSet tells an unset consent from a false one.
 */
package com.applovin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for AppLovin's privacy settings: GDPR consent and do-not-sell, kept in the app's
 * preferences.
 */
public class AppLovinPrivacySettings {
    private static final String PREFERENCES = "applovin_privacy";
    private static final String HAS_USER_CONSENT = "has_user_consent";
    private static final String DO_NOT_SELL = "do_not_sell";

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        preferences(context).edit().putBoolean(HAS_USER_CONSENT, hasUserConsent).apply();
    }

    public static boolean hasUserConsent(Context context) {
        return preferences(context).getBoolean(HAS_USER_CONSENT, false);
    }

    public static boolean isUserConsentSet(Context context) {
        return preferences(context).contains(HAS_USER_CONSENT);
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        preferences(context).edit().putBoolean(DO_NOT_SELL, doNotSell).apply();
    }

    public static boolean isDoNotSell(Context context) {
        return preferences(context).getBoolean(DO_NOT_SELL, false);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
