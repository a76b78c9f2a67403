package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's ad formats (the two the project loads).
 */
public enum MaxAdFormat {
    INTERSTITIAL("Interstitial"),
    REWARDED("Rewarded");

    private final String displayName;

    MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
