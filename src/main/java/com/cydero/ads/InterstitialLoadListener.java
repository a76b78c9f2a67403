package com.cydero.ads;

import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * Result of an interstitial load.
 */
public interface InterstitialLoadListener {
    void onInterstitialReady();

    void onFailure(AdFailureReason reason);
}
