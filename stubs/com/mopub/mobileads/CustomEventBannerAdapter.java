package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import com.mopub.common.AdReport;
import com.mopub.mobileads.factories.CustomEventBannerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MoPub's adapter that builds a network's banner with its factory, runs it, and
 * hands its events to the MoPubView.
 */
public class CustomEventBannerAdapter implements CustomEventBanner.CustomEventBannerListener {
    private final MoPubView moPubView;
    private final String className;
    private final Map<String, String> serverExtras;
    private final CustomEventBannerFactory factory;

    public CustomEventBannerAdapter(MoPubView moPubView, String className, Map<String, String> serverExtras,
                                    long broadcastIdentifier, AdReport adReport, CustomEventBannerFactory factory) {
        this.moPubView = moPubView;
        this.className = className;
        this.serverExtras = serverExtras;
        this.factory = factory;
    }

    void loadAd(Context context) {
        CustomEventBanner customEvent;
        try {
            customEvent = factory.internalCreate(className);
        } catch (Exception e) {
            // A class the factory cannot build throws here, unlike MoPub, which reports it as a
            // failed ad load.
            throw new IllegalStateException("Cannot build the custom event " + className, e);
        }
        customEvent.loadBanner(context, this, new HashMap<String, Object>(), serverExtras);
    }

    @Override
    public void onBannerLoaded(View bannerView) {
        moPubView.onAdapterLoaded(this, bannerView);
    }

    @Override
    public void onBannerFailed(MoPubErrorCode errorCode) {
        moPubView.onAdapterEvent(this, () -> moPubView.listener().onBannerFailed(moPubView, errorCode));
    }

    @Override
    public void onBannerExpanded() {
        moPubView.onAdapterEvent(this, () -> moPubView.listener().onBannerExpanded(moPubView));
    }

    @Override
    public void onBannerCollapsed() {
        moPubView.onAdapterEvent(this, () -> moPubView.listener().onBannerCollapsed(moPubView));
    }

    @Override
    public void onBannerClicked() {
        moPubView.onAdapterEvent(this, () -> moPubView.listener().onBannerClicked(moPubView));
    }

    @Override
    public void onLeaveApplication() {
    }
}
