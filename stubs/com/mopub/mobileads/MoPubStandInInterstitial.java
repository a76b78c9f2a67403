package com.mopub.mobileads;

import android.content.Context;

import com.mopub.common.MoPub;

import java.util.Map;

/**
 * Stand-in network for interstitials: fills unless MoPub.setFillsAds(false), and shows the ad in
 * MoPubActivity, whose closing is the dismissal.
 */
public class MoPubStandInInterstitial extends CustomEventInterstitial {
    private Context context;
    private CustomEventInterstitialListener listener;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener listener,
                                    Map<String, Object> localExtras, Map<String, String> serverExtras) {
        this.context = context;
        this.listener = listener;
        final boolean fills = MoPub.fillsAds();
        AdServer.post(() -> {
            if (fills) {
                listener.onInterstitialLoaded();
            } else {
                listener.onInterstitialFailed(MoPubErrorCode.NO_FILL);
            }
        });
    }

    @Override
    protected void showInterstitial() {
        MoPubActivity.start(context, new MoPubActivity.Session() {
            @Override
            public void onShown() {
                listener.onInterstitialShown();
            }

            @Override
            public void onClicked() {
                listener.onInterstitialClicked();
            }

            @Override
            public void onRewarded(String label, int amount) {
            }

            @Override
            public void onClosed() {
                listener.onInterstitialDismissed();
            }
        });
    }
}
