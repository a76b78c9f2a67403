/*
 * Implements the incentivized load listener with both callbacks empty, so ready and failure events
 * are silently ignored.
 */
package com.cydero.ads.noop;

import com.cydero.ads.IncentivizedLoadListener;
import com.cydero.ads.manager.enums.AdFailureReason;

public class NoOpIncentivizedLoadListener implements IncentivizedLoadListener {
    @Override
    public void onIncentivizedReady(String adUnitId) { }

    @Override
    public void onFailure(String adUnitId, AdFailureReason reason) { }
}
