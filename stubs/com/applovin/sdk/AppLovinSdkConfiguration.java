/*
 * Derives the consent dialog state whenever the country is set: empty gives UNKNOWN, "DE" gives
 * APPLIES, "US" gives DOES_NOT_APPLY.
 */
package com.applovin.sdk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for AppLovin's SDK configuration: the country (from the device locale, set when
 * initialization completes) and whether GDPR applies there (EEA, UK and Switzerland).
 */
public class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "CH"));

    private String countryCode = "";
    private ConsentDialogState consentDialogState = ConsentDialogState.UNKNOWN;

    void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        if (countryCode.isEmpty()) {
            consentDialogState = ConsentDialogState.UNKNOWN;
        } else {
            consentDialogState = GDPR_COUNTRIES.contains(countryCode)
                    ? ConsentDialogState.APPLIES : ConsentDialogState.DOES_NOT_APPLY;
        }
    }

    public String getCountryCode() {
        return countryCode;
    }

    public ConsentDialogState getConsentDialogState() {
        return consentDialogState;
    }
}
