package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Stand-in for AppLovin MAX's rewarded ad (one instance per ad unit); the behaviour is in
 * FullscreenAd, plus the reward, a static call by ad unit that plays the user earning it.
 */
public class MaxRewardedAd extends FullscreenAd {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        FullscreenAd ad = forAdUnit(adUnitId);
        return ad instanceof MaxRewardedAd ? (MaxRewardedAd) ad : new MaxRewardedAd(adUnitId);
    }

    /** The user earns the reward of the ad unit's shown ad. */
    public static void reward(String adUnitId, String label, int amount) {
        MaxRewardedAd ad = (MaxRewardedAd) forAdUnit(adUnitId);
        ((MaxRewardedAdListener) ad.listener).onUserRewarded(ad.shownAd, new MaxReward(label, amount));
    }

    public void showAd(String placement, String customData) {
        show(placement, customData);
    }
}
