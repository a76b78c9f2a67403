package com.mopub.mobileads.factories;

import com.mopub.common.AdReport;
import com.mopub.mobileads.CustomEventBannerAdapter;
import com.mopub.mobileads.MoPubView;

import java.util.Map;

/**
 * Stand-in for MoPub's factory of the adapter that runs a network's banner.
 */
public class CustomEventBannerAdapterFactory {
    public CustomEventBannerAdapter internalCreate(MoPubView moPubView, String className,
                                                   Map<String, String> serverExtras, long broadcastIdentifier,
                                                   AdReport adReport) {
        return new CustomEventBannerAdapter(moPubView, className, serverExtras, broadcastIdentifier,
                adReport, new CustomEventBannerFactory());
    }
}
