/*
 * Events a provider sends while a rewarded ad shows: shown, clicked, finished, reward earned (as a
 * Reward), a remove-ads call given a Context, or failure.
 */
package com.cydero.ads.incentivized.interfaces;

import android.content.Context;

import com.cydero.ads.incentivized.Reward;
import com.cydero.ads.manager.enums.AdFailureReason;

public interface IncentivizedProviderShowListener {
    void onIncentivizedAdShown(String adUnitId);

    void onIncentivizedAdClicked();

    void onIncentivizedAdFinished(String adUnitId);

    void onIncentivizedRewarded(Reward reward);

    void onRemoveAds(Context context);

    void onFailure(String adUnitId, AdFailureReason reason);
}
