package com.mopub.mobileads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.common.AdReport;
import com.mopub.mobileads.factories.CustomEventBannerAdapterFactory;

import java.util.Collections;

/**
 * Stand-in for MoPub's banner view: loadAd runs the stand-in network through the adapter factory
 * and shows the view it loads.
 */
public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    protected CustomEventBannerAdapterFactory adapterFactory = new CustomEventBannerAdapterFactory();
    protected boolean autorefreshEnabled;
    private String adUnitId;
    private String keywords;
    private BannerAdListener bannerAdListener;
    private AdReport adReport;
    private CustomEventBannerAdapter adapter;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        autorefreshEnabled = enabled;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        bannerAdListener = listener;
    }

    public AdReport getAdReport() {
        return adReport;
    }

    void setAdReport(AdReport adReport) {
        this.adReport = adReport;
    }

    public void loadAd() {
        // This stub makes no network request: it numbers a creative locally and always runs
        // MoPubStandInBanner. MoPub instead asks its ad server for the ad unit and sends the
        // keywords set above with that request.
        adReport = AdServer.serve(adUnitId);
        adapter = adapterFactory.internalCreate(this, MoPubStandInBanner.class.getName(),
                Collections.singletonMap("adUnitId", adUnitId), AdServer.nextBroadcastIdentifier(), adReport);
        adapter.loadAd(getContext());
    }

    /** Stops the banner: events of the running load no longer arrive. */
    public void destroy() {
        adapter = null;
        removeAllViews();
    }

    void onAdapterLoaded(CustomEventBannerAdapter from, View ad) {
        if (from == adapter) {
            removeAllViews();
            addView(ad);
            onAdapterEvent(from, () -> bannerAdListener.onBannerLoaded(this));
        }
    }

    void onAdapterEvent(CustomEventBannerAdapter from, Runnable event) {
        if (from == adapter && bannerAdListener != null) {
            event.run();
        }
    }

    BannerAdListener listener() {
        return bannerAdListener;
    }
}
