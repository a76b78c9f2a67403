package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

/**
 * Stand-in for AppLovin MAX's interstitial ad; the behaviour is in FullscreenAd.
 */
public class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void showAd() {
        show(null, null);
    }

    public void showAd(String placement) {
        show(placement, null);
    }
}
