package com.cydero.ads;

import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * Events of a rewarded show: shown, rewarded, finished when the user closes it, or a failure.
 */
public interface IncentivizedShowListener {
    void onIncentivizedShown(String adUnitId);

    void onIncentivizedFinished(String adUnitId);

    void onIncentivizedRewarded();

    void onFailure(String adUnitId, AdFailureReason reason);
}
