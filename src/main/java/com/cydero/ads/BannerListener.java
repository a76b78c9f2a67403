package com.cydero.ads;

import com.cydero.ads.banner.interfaces.AdBanner;
import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * Told when a banner is placed in its container, when it has loaded, and when it fails.
 */
public interface BannerListener {
    void onBannerPlaced(AdBanner adBanner);

    void onBannerLoaded();

    void onFailure(AdFailureReason reason);
}
