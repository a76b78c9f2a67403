/*
 * Makes every interstitial load and show fail with SYSTEM_UNINITIALIZED and reports none
 * available, so callers get an answer without any network.
 */
package com.cydero.ads.interstitial.impls;

import android.app.Activity;

import com.cydero.ads.InterstitialLoadListener;
import com.cydero.ads.InterstitialShowListener;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.interstitial.interfaces.InterstitialAdManager;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.EmptyActivityLifecycleCallbacks;

/**
 * Used when interstitials are turned off in the ads settings: every load and show fails and
 * nothing is available.
 */
public class InterstitialAdManagerDisabled extends EmptyActivityLifecycleCallbacks implements InterstitialAdManager {
    @Override
    public void loadInterstitialAd(Funnel funnel, Activity activity, InterstitialLoadListener listener) {
        // Reported synchronously, inside the load call itself.
        listener.onFailure(AdFailureReason.SYSTEM_UNINITIALIZED);
    }

    @Override
    public boolean isInterstitialAvailable() {
        // Always false, so a caller that checks first never reaches the failing show.
        return false;
    }

    @Override
    public void showInterstitialAd(Funnel funnel, Activity activity, InterstitialShowListener listener) {
        listener.onFailure(AdFailureReason.SYSTEM_UNINITIALIZED);
    }
}
