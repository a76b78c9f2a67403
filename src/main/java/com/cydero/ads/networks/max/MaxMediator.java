/*
 * Configures and starts the AppLovin MAX SDK for a Unity game, then answers later queries from
 * static state. init posts all setup to the Unity activity's UI thread: it stores the floor price
 * parameter name and the per-ad-unit retry and subscriber maps, and builds the initialization
 * configuration. It then applies logging, the user id and extra parameters, and initializes the
 * SDK, whose completion callback records the country, reports success and applies the default GDPR
 * decision. The consent helpers read and write AppLovin privacy settings, the JSON helpers turn
 * ads and errors into strings for listeners, and the listener setters forward to the per-format
 * mediators.
 */
package com.cydero.ads.networks.max;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.cydero.ads.listeners.IAdViewEventsListener;
import com.cydero.ads.listeners.IInterstitialEventsListener;
import com.cydero.ads.listeners.IMediatorEventsListener;
import com.cydero.ads.listeners.IRewardedEventsListener;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.networks.max.banner.BannerMaxMediator;
import com.cydero.ads.networks.max.interstitial.InterstitialMaxMediator;
import com.cydero.ads.networks.max.rewardedvideo.RewardedVideoMaxMediator;
import com.cydero.ads.utils.GdprConsentStatus;
import com.cydero.ads.utils.JsonUtils;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaxMediator {

    private static final String LOG_TAG = "MaxMediator";

    /**
     * Receives initialization success or failure; it may stay null, so both calls on it are
     * null-checked.
     */
    private static IMediatorEventsListener mediatorEventsListener;
    /**
     * Stays empty until the SDK initialization callback stores the country code, so getCountry
     * returns an empty string before then.
     */
    private static String country = "";
    /**
     * Stays empty until the task posted by init runs; it is read through getFloorPriceParamName.
     */
    private static String floorPriceParamName = "";

    //Auto Retry disabled by ad unit id.
    private static Map<String, Boolean> autoRetryDisabledByAdUnit = Collections.emptyMap();
    //External Mediation subscriber types by ad unit id.
    private static Map<String, List<String>> externalMediationSubscriberTypesByAdUnit = Collections.emptyMap();

    /**
     * Returns at once and does the work later on the UI thread, so the fields and the SDK are only
     * configured once that posted task executes. adUnitIdentifiers, maxSegmentCollection and
     * gdprExtraParameters are JSON strings parsed by JsonUtils.
     */
    public static void init(final String userId,
                            final boolean verboseLogging,
                            final String adUnitIdentifiers,
                            final String maxSegmentCollection,
                            final String maxSdkKey,
                            final String gdprExtraParameters,
                            final String floorPriceParamName,
                            final String autoRetryDisabledByAdUnitJsonString,
                            final String externalMediationSubscriberTypesByAdUnitJsonString) {

        final Activity activity = UnityPlayer.currentActivity;

        activity.runOnUiThread(() -> {
            try {
                MaxMediator.floorPriceParamName = floorPriceParamName;
                // Both maps are replaced whole, so entries from an earlier init call do not
                // survive a later one.
                autoRetryDisabledByAdUnit = JsonUtils.toStringBooleanMap(autoRetryDisabledByAdUnitJsonString);
                externalMediationSubscriberTypesByAdUnit = JsonUtils.toStringListMap(externalMediationSubscriberTypesByAdUnitJsonString);
                AppLovinSdkInitializationConfiguration initConfig =
                        AppLovinSdkInitializationConfiguration
                                .builder(maxSdkKey, activity)
                                .setMediationProvider("max")
                                .setAdUnitIds(JsonUtils.toListString(adUnitIdentifiers))
                                .setSegmentCollection(buildMaxSegmentCollection(maxSegmentCollection))
                                .build();
                // Verbose logging, the user id and the extra parameters are all set on the shared
                // SDK instance before initialize runs with initConfig.
                AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(verboseLogging);

                setUserInfo(userId);

                Map<String, List<String>> gdprExtraParams = JsonUtils.toStringListMap(gdprExtraParameters);

                for (Map.Entry<String, List<String>> entry : gdprExtraParams.entrySet()) {
                    String key = entry.getKey();
                    // Multi-valued parameters are flattened with commas, so {"k": ["a", "b"]} sets
                    // k to "a,b", and an empty list gives an empty string.
                    String value = String.join(",", entry.getValue());
                    Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Max init setting param " + key + ": " + value);
                    AppLovinSdk.getInstance(activity).getSettings().setExtraParameter(key, value);
                }

                // defaultRevokeGdprConsent runs inside this callback, after the success
                // notification, because it reads the SDK configuration, which it null-checks.
                AppLovinSdk.getInstance(activity).initialize(initConfig, appLovinSdkConfiguration -> {
                    // The SDK knows the country only once initialization has completed.
                    country = appLovinSdkConfiguration.getCountryCode();
                    if (mediatorEventsListener != null){
                        mediatorEventsListener.OnInitializationSucceeded();
                    }
                    defaultRevokeGdprConsent();
                });
            } catch (Exception e) {
                // Any exception thrown while building the configuration or applying settings is
                // reported as an initialization failure and does not escape the posted task.
                if (mediatorEventsListener != null){
                    mediatorEventsListener.OnInitializationFailure("");
                }
            }
        });
    }

    /**
     * Parses a JSON list of entries shaped code:v1,v2 into MAX segments; for example, "3:1,2" adds
     * segment 3 with values [1, 2]. The try covers the whole loop, so the first malformed entry
     * (no colon, or a non-integer part) stops parsing. The segments added before it are kept, and
     * a built collection is still returned.
     */
    public static MaxSegmentCollection buildMaxSegmentCollection(final String maxSegmentCollectionJson) {

        List<String> segmentCodeValuesList = JsonUtils.toListString(maxSegmentCollectionJson);
        MaxSegmentCollection.Builder segmentCollectionBuilder = MaxSegmentCollection.builder();

        try {
            for (String segmentCodeValue : segmentCodeValuesList) {
                String[] split = segmentCodeValue.split(":");

                int code = Integer.parseInt(split[0]);
                List<Integer> valueList = new ArrayList<>();
                for (String v : split[1].split(",")) {
                    valueList.add(Integer.parseInt(v));
                }
                segmentCollectionBuilder.addSegment(new MaxSegment(code, valueList));
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "[NATIVE][SOLROLOR-ADS] Caught exception parsing AdsDemand jsonKeywords: " + maxSegmentCollectionJson + " >>> " + e);
        }

        return segmentCollectionBuilder.build();
    }

    public static void setUserInfo(final String userId) {
        final Activity activity = UnityPlayer.currentActivity;
        AppLovinSdk.getInstance(activity).getSettings().setUserIdentifier(userId);
    }

    /**
     * Sets consent to false only when the SDK reports that the GDPR dialog applies and no consent
     * value is stored yet, so an explicit earlier choice is kept. With no configuration it does
     * nothing.
     */
    public static void defaultRevokeGdprConsent() {
        final Activity activity = UnityPlayer.currentActivity;
        AppLovinSdk appLovinInstance = AppLovinSdk.getInstance(activity);
        AppLovinSdkConfiguration config = appLovinInstance.getConfiguration();
        if (config != null &&
                AppLovinSdkConfiguration.ConsentDialogState.APPLIES.equals(config.getConsentDialogState())) { // GDPR country
            if (!AppLovinPrivacySettings.isUserConsentSet(activity)) { // GDPR User consent state unknown
                AppLovinPrivacySettings.setHasUserConsent(false, activity);
            }
        }
    }

    public static void showMaxMediationDebugger() {
        AppLovinSdk.getInstance(UnityPlayer.currentActivity).showMediationDebugger();
    }

    public static void grantGdprConsent() {
        setGdprConsent(true);
    }

    public static void revokeGdprConsent() {
        setGdprConsent(false);
    }

    public static String getCountry() {
        return country;
    }

    /**
     * Used by grantGdprConsent and revokeGdprConsent; it overwrites any stored value, including
     * the default set by defaultRevokeGdprConsent.
     */
    public static void setGdprConsent(boolean consentGiven) {
        final Activity activity = UnityPlayer.currentActivity;
        AppLovinPrivacySettings.setHasUserConsent(consentGiven, activity);
    }

    /**
     * Returns a GdprConsentStatus name. It is UNKNOWN with no configuration or an UNKNOWN dialog
     * state, and DOES_NOT_APPLY when GDPR does not apply. Otherwise it is UNKNOWN if no consent is
     * stored, then YES or NO from the stored value.
     */
    public static String getGdprConsentStatus() {
        final Activity activity = UnityPlayer.currentActivity;
        AppLovinSdkConfiguration cfg = AppLovinSdk.getInstance(activity).getConfiguration();
        if (cfg != null && !AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN.equals(cfg.getConsentDialogState())) {
            if (AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY.equals(cfg.getConsentDialogState())) {
                return GdprConsentStatus.DOES_NOT_APPLY.name();
            }
            if (!AppLovinPrivacySettings.isUserConsentSet(activity)) {
                return GdprConsentStatus.UNKNOWN.name();
            }
            if (AppLovinPrivacySettings.hasUserConsent(activity)) {
                return GdprConsentStatus.YES.name();
            }
            return GdprConsentStatus.NO.name();
        }
        return GdprConsentStatus.UNKNOWN.name();
    }

    public static void setDataSharingConsentStatus(boolean consentStatus) {
        final Activity activity = UnityPlayer.currentActivity;
        // The flag is inverted: true clears do-not-sell, and false sets it.
        AppLovinPrivacySettings.setDoNotSell(!consentStatus, activity);
    }


    /**
     * Builds a flat string map for listeners; revenue is a double turned into text, so 0.0025
     * becomes "0.0025".
     */
    public static String generateMaxAdJSonString(MaxAd ad) {
        Map<String, String> adMap = new HashMap<>();

        adMap.put("creative_id", ad.getCreativeId());
        adMap.put("ad_unit_id", ad.getAdUnitId());
        adMap.put("ad_format", ad.getFormat().getDisplayName());
        adMap.put("impression_revenue", String.valueOf(ad.getRevenue()));
        adMap.put("impression_precision", ad.getRevenuePrecision());
        adMap.put("network_name", ad.getNetworkName());
        adMap.put("network_placement_id", ad.getNetworkPlacement());

        return JsonUtils.toJsonString(adMap);
    }

    public static String generateMaxErrorJsonString(String adUnitId, MaxError error) {
        Map<String, String> errorMap = new HashMap<>();

        errorMap.put("ad_unit_id", adUnitId);
        errorMap.put("reason", getFailureReason(error).name());
        // Joins the code and message, so code -1001 with message "Timeout" gives "-1001 -
        // Timeout", with reason TIMEOUT.
        errorMap.put("reason_detail", error.getCode() + " - " + error.getMessage());

        return JsonUtils.toJsonString(errorMap);
    }

    // Maps AppLovin MAX error codes to the plugin's failure reasons.
    private static AdFailureReason getFailureReason(MaxError error) {
        int applovinAdFailureCode = error.getCode();
        // Several codes share one reason, for example 204, -5001 and -5603 all give NO_FILL; any
        // code not listed gives UNSPECIFIED.
        switch (applovinAdFailureCode) {
            case -5602:
                return AdFailureReason.CONTROLLER_ERROR;
            case 204:
            case -5001:
            case -5603:
                return AdFailureReason.NO_FILL;
            case -1009:
            case -1000:
                return AdFailureReason.NETWORK_ERROR;
            case -1001:
                return AdFailureReason.TIMEOUT;
            case -23:
            case -24:
                return AdFailureReason.RENDER_ERROR;
            default:
                return AdFailureReason.UNSPECIFIED;
        }
    }

    //region Android Side Interface
    public static String getFloorPriceParamName() {
        return floorPriceParamName;
    }

    public static boolean isAutoRetryDisabled(final String adUnitIdentifier) {
        // Only an explicit true entry disables retry; a missing ad unit, false or null all return
        // false.
        return Boolean.TRUE.equals(autoRetryDisabledByAdUnit.get(adUnitIdentifier));
    }

    public static List<String> getExternalMediationSubscribers(final String adUnitIdentifier) {
        List<String> externalMediationSubscriberTypes = externalMediationSubscriberTypesByAdUnit.get(adUnitIdentifier);
        // An unknown ad unit yields an empty list rather than null, so callers can iterate without
        // a check.
        return externalMediationSubscriberTypes != null ? externalMediationSubscriberTypes : Collections.emptyList();
    }
    //endRegion

    //region Messaging Interface

    public static void setMediatorEventsListener(IMediatorEventsListener listener) {
        // Replaces any earlier listener; passing null silences initialization callbacks.
        mediatorEventsListener = listener;
    }

    public static void setRewardedEventsListener(IRewardedEventsListener eventsListener) {
        // The format listeners are stored by their own mediators, not in this class.
        RewardedVideoMaxMediator.setRewardedEventsListener(eventsListener);
    }

    public static void setInterstitialEventsListener(IInterstitialEventsListener interstitialEventsListener) {
        InterstitialMaxMediator.setInterstitialEventsListener(interstitialEventsListener);
    }

    public static void setBannerEventsListener(IAdViewEventsListener bannerEventsListener) {
        BannerMaxMediator.setBannerEventsListener(bannerEventsListener);
    }
    //endregion
}
