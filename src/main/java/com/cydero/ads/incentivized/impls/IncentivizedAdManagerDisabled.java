/*
 * Makes every rewarded load and show fail with SYSTEM_UNINITIALIZED and reports no ad unit as
 * available, so callers get an answer without any network.
 */
package com.cydero.ads.incentivized.impls;

import android.app.Activity;

import com.cydero.ads.IncentivizedLoadListener;
import com.cydero.ads.IncentivizedShowListener;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.incentivized.interfaces.IncentivizedAdManager;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.EmptyActivityLifecycleCallbacks;

/**
 * Used when rewarded ads are turned off in the ads settings: every load and show fails and
 * nothing is available.
 */
public class IncentivizedAdManagerDisabled extends EmptyActivityLifecycleCallbacks implements IncentivizedAdManager {
    @Override
    public void loadIncentivizedAd(Funnel funnel, Activity activity, String adUnitId, IncentivizedLoadListener listener) {
        // The failure is reported synchronously and echoes the caller's ad unit id, so the caller
        // can match it to its request.
        listener.onFailure(adUnitId, AdFailureReason.SYSTEM_UNINITIALIZED);
    }

    @Override
    public void showIncentivizedAd(Funnel funnel, Activity activity, String adUnitId, IncentivizedShowListener listener) {
        listener.onFailure(adUnitId, AdFailureReason.SYSTEM_UNINITIALIZED);
    }

    @Override
    public boolean isIncentivizedAvailable(String adUnitId) {
        // False for every id, so a caller that checks before showing never reaches the failing
        // show.
        return false;
    }
}
