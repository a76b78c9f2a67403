package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.mopub.common.MoPub;

import java.util.Map;

/**
 * Stand-in network for banners: fills with a plain "Ad" view unless MoPub.setFillsAds(false).
 */
public class MoPubStandInBanner extends CustomEventBanner {
    @Override
    protected void loadBanner(Context context, CustomEventBannerListener listener,
                              Map<String, Object> localExtras, Map<String, String> serverExtras) {
        final boolean fills = MoPub.fillsAds();
        AdServer.post(() -> {
            if (fills) {
                TextView ad = new TextView(context);
                ad.setText("Ad");
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(Color.DKGRAY);
                listener.onBannerLoaded(ad);
            } else {
                listener.onBannerFailed(MoPubErrorCode.NO_FILL);
            }
        });
    }
}
