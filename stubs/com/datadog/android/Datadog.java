package com.datadog.android;

import android.content.Context;
import android.util.Log;

import com.datadog.android.core.configuration.Configuration;
import com.datadog.android.core.configuration.Credentials;
import com.datadog.android.privacy.TrackingConsent;

/**
 * Stand-in for the Datadog SDK's entry point (the SDK is not served here): keeps what it is given
 * and writes it to the Android log; nothing is sent anywhere.
 */
public class Datadog {
    static final String TAG = "Datadog";

    public static Context context;
    public static Credentials credentials;
    public static Configuration configuration;
    public static TrackingConsent trackingConsent;
    public static String userId;
    /** Lowest Android log priority the SDK writes its own lines at. */
    public static int verbosity = Log.VERBOSE;

    public static void initialize(Context appContext, Credentials sdkCredentials, Configuration sdkConfiguration,
                                  TrackingConsent consent) {
        context = appContext;
        credentials = sdkCredentials;
        configuration = sdkConfiguration;
        trackingConsent = consent;
        log(Log.INFO, "initialized " + sdkCredentials + " " + sdkConfiguration + " consent=" + consent);
    }

    public static void setUserInfo(String id) {
        userId = id;
        log(Log.INFO, "user=" + id);
    }

    public static void setVerbosity(int priority) {
        verbosity = priority;
    }

    public static void setTrackingConsent(TrackingConsent consent) {
        trackingConsent = consent;
        log(Log.INFO, "consent=" + consent);
    }

    /** Writes one of the SDK's own lines when its priority reaches the verbosity. */
    public static void log(int priority, String message) {
        if (priority >= verbosity)
            Log.println(priority, TAG, message);
    }
}
