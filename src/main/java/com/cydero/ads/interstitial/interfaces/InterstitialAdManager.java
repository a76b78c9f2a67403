/*
 * Contract for loading and showing one interstitial at a time; it extends the activity lifecycle
 * callbacks so it can follow the host activity.
 */
package com.cydero.ads.interstitial.interfaces;

import android.app.Activity;
import android.app.Application;

import com.cydero.ads.InterstitialLoadListener;
import com.cydero.ads.InterstitialShowListener;
import com.cydero.ads.funnel.Funnel;

public interface InterstitialAdManager extends Application.ActivityLifecycleCallbacks {
    void loadInterstitialAd(Funnel funnel, Activity activity, InterstitialLoadListener listener);

    /**
     * No ad unit id, unlike the rewarded contract.
     */
    boolean isInterstitialAvailable();

    void showInterstitialAd(Funnel funnel, Activity activity, InterstitialShowListener listener);
}
