/*
 * A provider's result for a rewarded load, naming the ad unit on both success and failure.
 */
package com.cydero.ads.incentivized.interfaces;

import com.cydero.ads.manager.enums.AdFailureReason;

public interface IncentivizedProviderLoadListener {
    void onIncentivizedReady(String adUnitId);

    void onFailure(String adUnitId, AdFailureReason reason);
}
