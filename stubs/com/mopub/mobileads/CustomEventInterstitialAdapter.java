package com.mopub.mobileads;

import android.content.Context;

import com.mopub.common.AdReport;
import com.mopub.mobileads.factories.CustomEventInterstitialFactory;

import java.util.Map;

/**
 * Stand-in for MoPub's adapter that builds a network's interstitial with its factory, runs it, and
 * hands its events to the MoPubInterstitial.
 */
public class CustomEventInterstitialAdapter implements CustomEventInterstitial.CustomEventInterstitialListener {
    private final MoPubInterstitial moPubInterstitial;
    private final String className;
    private final Map<String, String> serverExtras;
    private final CustomEventInterstitialFactory factory;
    private CustomEventInterstitial customEvent;

    public CustomEventInterstitialAdapter(MoPubInterstitial moPubInterstitial, String className,
                                          Map<String, String> serverExtras, long broadcastIdentifier,
                                          AdReport adReport, CustomEventInterstitialFactory factory) {
        this.moPubInterstitial = moPubInterstitial;
        this.className = className;
        this.serverExtras = serverExtras;
        this.factory = factory;
    }

    void loadInterstitial(Context context, Map<String, Object> localExtras) {
        try {
            customEvent = factory.internalCreate(className);
        } catch (Exception e) {
            // A class the factory cannot build throws here, unlike MoPub, which reports it as a
            // failed ad load.
            throw new IllegalStateException("Cannot build the custom event " + className, e);
        }
        customEvent.loadInterstitial(context, this, localExtras, serverExtras);
    }

    void showInterstitial() {
        customEvent.showInterstitial();
    }

    @Override
    public void onInterstitialLoaded() {
        moPubInterstitial.onAdapterLoaded(this);
    }

    @Override
    public void onInterstitialFailed(MoPubErrorCode errorCode) {
        moPubInterstitial.onAdapterEvent(this, () -> listener().onInterstitialFailed(moPubInterstitial, errorCode));
    }

    @Override
    public void onInterstitialShown() {
        moPubInterstitial.onAdapterEvent(this, () -> listener().onInterstitialShown(moPubInterstitial));
    }

    @Override
    public void onInterstitialClicked() {
        moPubInterstitial.onAdapterEvent(this, () -> listener().onInterstitialClicked(moPubInterstitial));
    }

    @Override
    public void onLeaveApplication() {
    }

    @Override
    public void onInterstitialDismissed() {
        moPubInterstitial.onAdapterEvent(this, () -> listener().onInterstitialDismissed(moPubInterstitial));
    }

    private MoPubInterstitial.InterstitialAdListener listener() {
        return moPubInterstitial.listener;
    }
}
