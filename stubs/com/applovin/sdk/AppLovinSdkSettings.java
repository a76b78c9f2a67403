/*
 * Holds the settings in plain fields. getExtraParameters gives a read-only view that still shows
 * later setExtraParameter calls.
 */
package com.applovin.sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppLovin's SDK settings: keeps what it is given.
 */
public class AppLovinSdkSettings {
    private boolean verboseLogging;
    private String userIdentifier;
    private final Map<String, String> extraParameters = new HashMap<>();

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public Map<String, String> getExtraParameters() {
        return Collections.unmodifiableMap(extraParameters);
    }
}
