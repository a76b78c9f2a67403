package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in part shared by MaxInterstitialAd and MaxRewardedAd (AppLovin MAX is not served by any
 * registry). A load fills, answered on the main looper, unless the ad unit was told to fail; a shown
 * ad reports displayed and revenue paid. The demand (fillLoads, failLoads) and the user (click,
 * close) are static calls by ad unit, which act on the ad unit's latest ad.
 */
abstract class FullscreenAd {
    private static final Map<String, MaxError> failuresByAdUnit = new ConcurrentHashMap<>();
    private static final Map<String, Object[]> fillsByAdUnit = new ConcurrentHashMap<>();
    private static final Map<String, FullscreenAd> adsByAdUnit = new ConcurrentHashMap<>();

    private final String adUnitId;
    private final MaxAdFormat format;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private int loads;
    private MaxAd loadedAd;
    MaxAd shownAd;
    private String shownPlacement;
    private String shownCustomData;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
        adsByAdUnit.put(adUnitId, this);
    }

    /** Loads of this ad unit fill from now on, from this network, paying this revenue per impression. */
    public static void fillLoads(String adUnitId, String networkName, double revenue) {
        failuresByAdUnit.remove(adUnitId);
        fillsByAdUnit.put(adUnitId, new Object[] {networkName, revenue});
    }

    /** Loads of this ad unit fail with this error from now on (until fillLoads). */
    public static void failLoads(String adUnitId, int code, String message) {
        failuresByAdUnit.put(adUnitId, new MaxError(code, message));
    }

    /** The user clicks the ad unit's shown ad. */
    public static void click(String adUnitId) {
        FullscreenAd ad = adsByAdUnit.get(adUnitId);
        ad.listener.onAdClicked(ad.shownAd);
    }

    /** The user closes the ad unit's shown ad. */
    public static void close(String adUnitId) {
        FullscreenAd ad = adsByAdUnit.get(adUnitId);
        MaxAd shown = ad.shownAd;
        ad.shownAd = null;
        ad.listener.onAdHidden(shown);
    }

    public static String getExtraParameter(String adUnitId, String key) {
        return adsByAdUnit.get(adUnitId).extraParameters.get(key);
    }

    /** The placement of the ad unit's last show, null when shown without one. */
    public static String getShownPlacement(String adUnitId) {
        return adsByAdUnit.get(adUnitId).shownPlacement;
    }

    /** The custom data of the ad unit's last show. */
    public static String getShownCustomData(String adUnitId) {
        return adsByAdUnit.get(adUnitId).shownCustomData;
    }

    static FullscreenAd forAdUnit(String adUnitId) {
        return adsByAdUnit.get(adUnitId);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void loadAd() {
        loadedAd = null;
        int load = ++loads;
        MaxError failure = failuresByAdUnit.get(adUnitId);
        Object[] fill = fillsByAdUnit.getOrDefault(adUnitId, new Object[] {"AppLovin", 0.0});
        mainHandler.post(() -> {
            if (failure != null) {
                listener.onAdLoadFailed(adUnitId, failure);
                return;
            }
            loadedAd = new Ad(adUnitId, format, adUnitId + "-creative-" + load, (String) fill[0], (Double) fill[1]);
            listener.onAdLoaded(loadedAd);
        });
    }

    void show(String placement, String customData) {
        MaxAd ad = loadedAd;
        if (ad == null) {
            mainHandler.post(() -> listener.onAdDisplayFailed(
                    new Ad(adUnitId, format, null, null, 0), new MaxError(-24, "No loaded ad to show")));
            return;
        }
        loadedAd = null;
        shownAd = ad;
        shownPlacement = placement;
        shownCustomData = customData;
        mainHandler.post(() -> {
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    private static final class Ad implements MaxAd {
        private final String adUnitId;
        private final MaxAdFormat format;
        private final String creativeId;
        private final String networkName;
        private final double revenue;

        Ad(String adUnitId, MaxAdFormat format, String creativeId, String networkName, double revenue) {
            this.adUnitId = adUnitId;
            this.format = format;
            this.creativeId = creativeId;
            this.networkName = networkName;
            this.revenue = revenue;
        }

        @Override public String getAdUnitId() { return adUnitId; }
        @Override public MaxAdFormat getFormat() { return format; }
        @Override public String getCreativeId() { return creativeId; }
        @Override public String getNetworkName() { return networkName; }
        @Override public String getNetworkPlacement() { return adUnitId; }
        @Override public double getRevenue() { return revenue; }
        @Override public String getRevenuePrecision() { return "exact"; }
    }
}
