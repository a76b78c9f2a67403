/*
 * Contract for keeping one banner filled in a container; it extends the activity lifecycle
 * callbacks so an implementation can be registered with the application.
 */
package com.cydero.ads.banner.interfaces;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.cydero.ads.BannerListener;
import com.cydero.ads.funnel.Funnel;

/**
 * Places one banner in a container and keeps it filled.
 */
public interface BannerAdManager extends Application.ActivityLifecycleCallbacks {
    /**
     * Milliseconds between a banner's load and its replacement.
     */
    void setRefreshIntervalMilliseconds(long refreshIntervalMilliseconds);

    void setRetryIntervalMilliseconds(long retryIntervalMilliseconds);

    /**
     * Share of the banner's area, from 0 to 1, that must be on screen before a refresh.
     */
    void setRefreshMinimumVisibilityRatio(double refreshMinimumVisibilityRatio);

    void placeBannerAd(Funnel funnel, Activity activity, FrameLayout container, BannerListener listener);

    void removeBannerAd();
}
