package com.cydero.ads.utils;

/**
 * GDPR consent state reported to the game by name.
 */
public enum GdprConsentStatus {
    DOES_NOT_APPLY,
    UNKNOWN,
    YES,
    NO
}
