/*
 * Events a provider sends while an interstitial shows: shown, dismissed, clicked, a remove-ads
 * call given a Context, or failure.
 */
package com.cydero.ads.interstitial.interfaces;

import android.content.Context;

import com.cydero.ads.manager.enums.AdFailureReason;

public interface InterstitialProviderShowListener {
    void onInterstitialShown();

    void onInterstitialDismissed();

    void onRemoveAds(Context context);

    void onInterstitialShowFailure(AdFailureReason reason);

    void onInterstitialClicked();
}
