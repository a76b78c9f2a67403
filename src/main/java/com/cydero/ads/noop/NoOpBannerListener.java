package com.cydero.ads.noop;

import com.cydero.ads.BannerListener;
import com.cydero.ads.banner.interfaces.AdBanner;
import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * Banner listener whose callbacks do nothing, for callers that need no result.
 */
public class NoOpBannerListener implements BannerListener {
    @Override
    public void onBannerPlaced(AdBanner adBanner) { }

    @Override
    public void onBannerLoaded() { }

    @Override
    public void onFailure(AdFailureReason reason) { }
}
