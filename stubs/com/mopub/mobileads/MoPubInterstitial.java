package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.AdReport;
import com.mopub.mobileads.factories.CustomEventInterstitialAdapterFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MoPub's interstitial: each load runs the stand-in network through the adapter
 * factory set on it; the ad is ready once the network has loaded, until it is shown.
 */
public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private final String adUnitId;
    private final MoPubView interstitialView;
    private String keywords;
    private Map<String, Object> localExtras = new HashMap<>();
    InterstitialAdListener listener;
    private CustomEventInterstitialAdapterFactory adapterFactory = new CustomEventInterstitialAdapterFactory();
    private CustomEventInterstitialAdapter adapter;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        interstitialView = new MoPubView(activity);
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = localExtras;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setCustomEventInterstitialAdapterFactory(CustomEventInterstitialAdapterFactory factory) {
        adapterFactory = factory;
    }

    /**
     * MoPub requests the ad from its server with the keywords set above. This stub instead numbers
     * a creative locally, ignores the keywords and always runs MoPubStandInInterstitial.
     */
    public void load() {
        ready = false;
        AdReport adReport = AdServer.serve(adUnitId);
        interstitialView.setAdReport(adReport);
        adapter = adapterFactory.internalCreate(this, MoPubStandInInterstitial.class.getName(),
                Collections.singletonMap("adUnitId", adUnitId), AdServer.nextBroadcastIdentifier(), adReport);
        adapter.loadInterstitial(activity, localExtras);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This stub's show returns nothing, unlike MoPub's, which returns a boolean.
     */
    public void show() {
        if (ready) {
            ready = false;
            adapter.showInterstitial();
        }
    }

    public void destroy() {
        ready = false;
        adapter = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public MoPubView getInterstitialView() {
        return interstitialView;
    }

    /** Events of the adapter; none arrive once the interstitial is destroyed or reloaded. */
    void onAdapterEvent(CustomEventInterstitialAdapter from, Runnable event) {
        if (from == adapter && listener != null) {
            event.run();
        }
    }

    void onAdapterLoaded(CustomEventInterstitialAdapter from) {
        if (from == adapter) {
            ready = true;
        }
        onAdapterEvent(from, () -> listener.onInterstitialLoaded(this));
    }
}
