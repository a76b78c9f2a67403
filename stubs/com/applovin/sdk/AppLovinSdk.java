package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for AppLovin's SDK entry point (not served by any registry): one instance per app, which
 * keeps its settings, and an initialization that learns the country from the device locale and
 * answers on the main looper. No network.
 */
public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private AppLovinSdkInitializationConfiguration initializationConfiguration;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    /** One instance per application: a new application (a new process) gets a fresh SDK. */
    public static synchronized AppLovinSdk getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new AppLovinSdk(application);
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /** Country and consent dialog state stay unknown until initialization has completed. */
    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    /** The configuration the SDK was last initialized with, or null before initialize. */
    public AppLovinSdkInitializationConfiguration getInitializationConfiguration() {
        return initializationConfiguration;
    }

    public void initialize(AppLovinSdkInitializationConfiguration initConfig, SdkInitializationListener listener) {
        initializationConfiguration = initConfig;
        new Handler(Looper.getMainLooper()).post(() -> {
            configuration.setCountryCode(
                    context.getResources().getConfiguration().getLocales().get(0).getCountry());
            if (settings.isVerboseLoggingEnabled()) {
                Log.d(TAG, "Initialized for " + initConfig.getMediationProvider() + " with ad units "
                        + initConfig.getAdUnitIds() + ", country " + configuration.getCountryCode());
            }
            listener.onSdkInitialized(configuration);
        });
    }

    /** Writes what a mediation debugger would show to the log. */
    public void showMediationDebugger() {
        Log.i(TAG, "Mediation debugger: initialized with " + initializationConfiguration
                + ", country " + configuration.getCountryCode()
                + ", consent dialog " + configuration.getConsentDialogState()
                + ", user " + settings.getUserIdentifier()
                + ", extra parameters " + settings.getExtraParameters());
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
