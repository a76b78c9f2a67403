/*
 * Callbacks a banner provider uses to report load failure, load success, clicks, creation of the
 * banner view and refresh; every event except creation carries the Funnel it belongs to.
 */
package com.cydero.ads.banner.interfaces;

import android.view.View;

import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.manager.enums.AdFailureReason;

public interface BannerProviderListener {

    void onBannerLoadFailed(final Funnel funnel, AdBanner adBanner, final AdFailureReason adFailureReason);

    void onBannerAdLoaded(final Funnel funnel);

    void onBannerClicked(final Funnel funnel);

    void onBannerCreated(View banner, AdBanner adBanner);

    void onBannerRefreshed(Funnel refreshedFunnel);
}
