package com.cydero.ads.noop;

import com.cydero.ads.InterstitialLoadListener;
import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * Interstitial load listener whose callbacks do nothing, for callers that need no result.
 */
public class NoOpInterstitialLoadListener implements InterstitialLoadListener {
    @Override
    public void onInterstitialReady() { }

    @Override
    public void onFailure(AdFailureReason reason) { }
}
