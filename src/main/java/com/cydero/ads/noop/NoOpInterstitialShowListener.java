package com.cydero.ads.noop;

import com.cydero.ads.InterstitialShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * Interstitial show listener whose callbacks do nothing, for callers that need no result.
 */
public class NoOpInterstitialShowListener implements InterstitialShowListener {
    @Override
    public void onInterstitialShown() { }

    @Override
    public void onInterstitialFinished() { }

    @Override
    public void onFailure(AdFailureReason reason) { }
}
