package com.cydero.ads;

import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * Events of an interstitial show: shown, then finished when the user closes it, or a failure.
 */
public interface InterstitialShowListener {
    void onInterstitialShown();

    void onInterstitialFinished();

    void onFailure(AdFailureReason reason);
}
