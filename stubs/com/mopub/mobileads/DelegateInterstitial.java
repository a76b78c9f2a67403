package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the forked MoPub SDK's wrapper that hands every call to another interstitial.
 */
public class DelegateInterstitial extends CustomEventInterstitial {
    private final CustomEventInterstitial delegate;

    public DelegateInterstitial(CustomEventInterstitial delegate) {
        this.delegate = delegate;
    }

    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener listener,
                                 Map<String, Object> localExtras, Map<String, String> serverExtras) {
        delegate.loadInterstitial(context, listener, localExtras, serverExtras);
    }

    @Override
    protected void showInterstitial() {
        delegate.showInterstitial();
    }
}
