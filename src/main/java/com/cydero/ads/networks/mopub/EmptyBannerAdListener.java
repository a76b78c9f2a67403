package com.cydero.ads.networks.mopub;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * Banner listener that does nothing, for subclasses that need only some of the callbacks.
 */
public class EmptyBannerAdListener implements MoPubView.BannerAdListener {
    @Override
    public void onBannerLoaded(MoPubView banner) { }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) { }

    @Override
    public void onBannerClicked(MoPubView banner) { }

    @Override
    public void onBannerExpanded(MoPubView banner) { }

    @Override
    public void onBannerCollapsed(MoPubView banner) { }
}
