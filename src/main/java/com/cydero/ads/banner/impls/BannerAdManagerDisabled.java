/*
 * Makes every banner placement fail at once with SYSTEM_UNINITIALIZED, while the tuning setters
 * and removal do nothing and the activity callbacks come empty from the base class.
 */
package com.cydero.ads.banner.impls;

import android.app.Activity;
import android.widget.FrameLayout;

import com.cydero.ads.BannerListener;
import com.cydero.ads.banner.interfaces.BannerAdManager;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.EmptyActivityLifecycleCallbacks;

/**
 * Used when banners are turned off in the ads settings: every placement fails.
 */
public class BannerAdManagerDisabled extends EmptyActivityLifecycleCallbacks implements BannerAdManager {
    /**
     * Ignored, since no banner ever exists to refresh or retry.
     */
    @Override
    public void setRefreshIntervalMilliseconds(long refreshIntervalMilliseconds) { }

    @Override
    public void setRetryIntervalMilliseconds(long retryIntervalMilliseconds) { }

    @Override
    public void setRefreshMinimumVisibilityRatio(double refreshMinimumVisibilityRatio) { }

    @Override
    public void placeBannerAd(Funnel funnel, Activity activity, FrameLayout container, BannerListener listener) {
        // The failure is reported synchronously, inside the placeBannerAd call itself.
        listener.onFailure(AdFailureReason.SYSTEM_UNINITIALIZED);
    }

    @Override
    public void removeBannerAd() { }
}
