package com.mopub.mobileads;

/**
 * Stand-in for MoPub's error codes.
 */
public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_TIMEOUT,
    NETWORK_INVALID_STATE,
    VIDEO_NOT_AVAILABLE
}
