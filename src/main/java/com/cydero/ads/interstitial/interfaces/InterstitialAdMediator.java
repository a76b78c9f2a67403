package com.cydero.ads.interstitial.interfaces;

/**
 * An interstitial provider that mediates between several networks.
 */
public interface InterstitialAdMediator extends InterstitialAdProvider {
}
