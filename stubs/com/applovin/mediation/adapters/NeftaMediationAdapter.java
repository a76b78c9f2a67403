/*
 * Every On call appends a row of event, format name, ad unit and detail to one list guarded by its
 * own lock, and GetInsights reads its impression rows back; InitWithAppId empties the list, and
 * its user id is a name-based UUID of package name and app id, so the same pair gives the same id
 * on every run.
 */
package com.applovin.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.util.Consumer;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.evrovel.sdk.AdInsight;
import com.evrovel.sdk.EvrovelPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the insights SDK's AppLovin MAX adapter (not served by any registry). From
 * InitWithAppId on it records the requests, loads, failures, impressions and clicks it is told of,
 * and answers GetInsights from them: for each asked type whose logic is on (EvrovelPlugin) and that
 * has recorded impressions, a floor price at their mean revenue as CPM, and an overall one over
 * the impressions of every type. Answers come on the main looper.
 */
public class NeftaMediationAdapter {
    private static final String TAG = "NeftaMediationAdapter";
    private static final int INTERSTITIAL = 1 << 2;
    private static final int REWARDED = 1 << 3;

    private static final List<String[]> records = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class InitResult {
        public final String _nuid;

        InitResult(String nuid) {
            _nuid = nuid;
        }
    }

    public static class Insights {
        public AdInsight _insight;
        public AdInsight _interstitial;
        public AdInsight _rewarded;
    }

    /** Starts a new session (nothing recorded yet) for this app and answers with its user id. */
    public static void InitWithAppId(Context context, String appId, Consumer<InitResult> onReady) {
        synchronized (records) {
            records.clear();
        }
        String nuid = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + appId).getBytes()).toString();
        mainHandler.post(() -> onReady.accept(new InitResult(nuid)));
    }

    public static void GetInsights(int insights, AdInsight previousInsight, Consumer<Insights> onResolved) {
        Insights result = new Insights();
        if ((insights & INTERSTITIAL) != 0 && EvrovelPlugin.HasInterstitialLogic()) {
            result._interstitial = floorInsight(MaxAdFormat.INTERSTITIAL);
        }
        if ((insights & REWARDED) != 0 && EvrovelPlugin.HasRewardedLogic()) {
            result._rewarded = floorInsight(MaxAdFormat.REWARDED);
        }
        result._insight = floorInsight(null);
        mainHandler.post(() -> onResolved.accept(result));
    }

    public static void OnExternalMediationRequest(MaxInterstitialAd ad) {
        record("request", MaxAdFormat.INTERSTITIAL, ad.getAdUnitId(), "");
    }

    public static void OnExternalMediationRequest(MaxInterstitialAd ad, AdInsight insight) {
        record("request", MaxAdFormat.INTERSTITIAL, ad.getAdUnitId(), String.valueOf(insight));
    }

    public static void OnExternalMediationRequest(MaxRewardedAd ad) {
        record("request", MaxAdFormat.REWARDED, ad.getAdUnitId(), "");
    }

    public static void OnExternalMediationRequest(MaxRewardedAd ad, AdInsight insight) {
        record("request", MaxAdFormat.REWARDED, ad.getAdUnitId(), String.valueOf(insight));
    }

    public static void OnExternalMediationRequestLoaded(MaxInterstitialAd ad, MaxAd loadedAd) {
        record("load", MaxAdFormat.INTERSTITIAL, ad.getAdUnitId(), loadedAd.getNetworkName());
    }

    public static void OnExternalMediationRequestLoaded(MaxRewardedAd ad, MaxAd loadedAd) {
        record("load", MaxAdFormat.REWARDED, ad.getAdUnitId(), loadedAd.getNetworkName());
    }

    public static void OnExternalMediationRequestFailed(MaxInterstitialAd ad, MaxError error) {
        record("failure", MaxAdFormat.INTERSTITIAL, ad.getAdUnitId(), String.valueOf(error.getCode()));
    }

    public static void OnExternalMediationRequestFailed(MaxRewardedAd ad, MaxError error) {
        record("failure", MaxAdFormat.REWARDED, ad.getAdUnitId(), String.valueOf(error.getCode()));
    }

    public static void OnExternalMediationImpression(MaxAd ad) {
        record("impression", ad.getFormat(), ad.getAdUnitId(), String.valueOf(ad.getRevenue()));
    }

    public static void OnExternalMediationClick(MaxAd ad) {
        record("click", ad.getFormat(), ad.getAdUnitId(), "");
    }

    private static void record(String event, MaxAdFormat format, String adUnitId, String detail) {
        synchronized (records) {
            records.add(new String[] {event, format.name(), adUnitId, detail});
        }
        if (EvrovelPlugin.IsLoggingEnabled()) {
            Log.d(TAG, event + " " + format + " " + adUnitId + " " + detail);
        }
    }

    private static AdInsight floorInsight(MaxAdFormat format) {
        double revenue = 0;
        int impressions = 0;
        synchronized (records) {
            for (String[] record : records) {
                if (record[0].equals("impression") && (format == null || record[1].equals(format.name()))) {
                    revenue += Double.parseDouble(record[3]);
                    impressions++;
                }
            }
        }
        // Two interstitial impressions paying 0.002 and 0.004 sum to 0.006, a mean of 0.003,
        // giving a floor of 3.0 per thousand; with no matching impression rows the result is null.
        return impressions == 0 ? null : new AdInsight(format == null ? "ALL" : format.name(), revenue / impressions * 1000);
    }
}
