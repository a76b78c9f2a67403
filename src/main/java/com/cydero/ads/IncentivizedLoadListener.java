package com.cydero.ads;

import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * Result of a rewarded load for one ad unit.
 */
public interface IncentivizedLoadListener {
    void onIncentivizedReady(String adUnitId);

    void onFailure(String adUnitId, AdFailureReason reason);
}
