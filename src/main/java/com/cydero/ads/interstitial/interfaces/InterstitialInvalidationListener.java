/*
 * Told which interstitial provider's loaded ad stopped being usable, with the provider passed in.
 */
package com.cydero.ads.interstitial.interfaces;

public interface InterstitialInvalidationListener {
    void onInterstitialInvalidated(InterstitialAdProvider provider);
}
