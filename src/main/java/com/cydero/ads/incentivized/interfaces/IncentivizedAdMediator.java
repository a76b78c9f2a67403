package com.cydero.ads.incentivized.interfaces;

import android.app.Activity;
import android.app.Application;

import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.utils.logging.enums.AdNetwork;

/**
 * Loads and shows rewarded ads through a mediation network, following the host activity.
 */
public interface IncentivizedAdMediator extends Application.ActivityLifecycleCallbacks {
    AdNetwork network();

    void loadIncentivized(Funnel funnel, Activity activity, String adUnitId, IncentivizedProviderLoadListener listener);

    void showIncentivized(Funnel funnel, Activity activity, String adUnitId, IncentivizedProviderShowListener listener);

    boolean isIncentivizedReady(String adUnitId);

    void invalidateIncentivized();

    /**
     * Listeners are told when the loaded rewarded ads stop being usable.
     */
    void registerIncentivizedInvalidationListener(IncentivizedInvalidationListener listener);
}
