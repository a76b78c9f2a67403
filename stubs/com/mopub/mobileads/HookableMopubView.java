package com.mopub.mobileads;

import android.content.Context;

import com.mopub.mobileads.factories.CustomEventBannerAdapterFactory;

/**
 * Stand-in for the forked MoPub SDK's banner view that lets the app set the adapter factory and
 * hear of each refresh.
 */
public class HookableMopubView extends MoPubView {
    private RefreshListener refreshListener;

    public HookableMopubView(Context context) {
        super(context);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setCustomEventBannerAdapterFactory(CustomEventBannerAdapterFactory factory) {
        adapterFactory = factory;
    }

    /** Stand-in control: the refresh timer fires; with autorefresh on, a new banner loads. */
    public void forceRefresh() {
        if (autorefreshEnabled) {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            loadAd();
        }
    }
}
