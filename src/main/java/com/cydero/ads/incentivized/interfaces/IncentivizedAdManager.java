/*
 * Contract for loading and showing rewarded ads by ad unit id; it extends the activity lifecycle
 * callbacks so it can follow the host activity.
 */
package com.cydero.ads.incentivized.interfaces;

import android.app.Activity;
import android.app.Application;

import com.cydero.ads.IncentivizedLoadListener;
import com.cydero.ads.IncentivizedShowListener;
import com.cydero.ads.funnel.Funnel;

public interface IncentivizedAdManager extends Application.ActivityLifecycleCallbacks {
    void loadIncentivizedAd(Funnel funnel, Activity activity, String adUnitId, IncentivizedLoadListener listener);

    void showIncentivizedAd(Funnel funnel, Activity activity, String adUnitId, IncentivizedShowListener listener);

    /**
     * Per ad unit, matching the id given at load.
     */
    boolean isIncentivizedAvailable(String adUnitId);
}
