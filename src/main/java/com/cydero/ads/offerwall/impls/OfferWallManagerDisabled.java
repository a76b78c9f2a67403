package com.cydero.ads.offerwall.impls;

import android.app.Activity;

import com.cydero.ads.OfferWallLoadListener;
import com.cydero.ads.OfferWallShowListener;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.offerwall.interfaces.OfferWallManager;
import com.cydero.ads.utils.EmptyActivityLifecycleCallbacks;

/**
 * Used when the offer wall is turned off in the ads settings: every load and show fails and
 * nothing is available.
 */
public class OfferWallManagerDisabled extends EmptyActivityLifecycleCallbacks implements OfferWallManager {
    @Override
    public void loadOfferWall(Funnel funnel, Activity activity, OfferWallLoadListener listener) {
        listener.onFailure(AdFailureReason.SYSTEM_UNINITIALIZED);
    }

    @Override
    public boolean isOfferWallAvailable() {
        return false;
    }

    @Override
    public void showOfferWall(Funnel funnel, Activity activity, OfferWallShowListener listener) {
        listener.onFailure(AdFailureReason.SYSTEM_UNINITIALIZED);
    }
}
