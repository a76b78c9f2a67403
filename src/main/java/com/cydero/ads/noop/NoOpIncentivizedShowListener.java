package com.cydero.ads.noop;

import com.cydero.ads.IncentivizedShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * Incentivized show listener whose callbacks do nothing, for callers that need no result.
 */
public class NoOpIncentivizedShowListener implements IncentivizedShowListener {
    @Override
    public void onIncentivizedShown(String adUnitId) { }

    @Override
    public void onIncentivizedFinished(String adUnitId) { }

    @Override
    public void onIncentivizedRewarded() { }

    @Override
    public void onFailure(String adUnitId, AdFailureReason reason) { }
}
