package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the forked MoPub SDK's wrapper that hands every call to another banner.
 */
public class DelegateBanner extends CustomEventBanner {
    private final CustomEventBanner delegate;

    public DelegateBanner(CustomEventBanner delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void loadBanner(Context context, CustomEventBannerListener listener,
                              Map<String, Object> localExtras, Map<String, String> serverExtras) {
        delegate.loadBanner(context, listener, localExtras, serverExtras);
    }
}
