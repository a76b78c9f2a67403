/*
 * The offer wall contract the game calls: load, check availability, then show, with results sent
 * to the listeners; implementations also receive activity lifecycle callbacks.
 */
package com.cydero.ads.offerwall.interfaces;

import android.app.Activity;
import android.app.Application;

import com.cydero.ads.OfferWallLoadListener;
import com.cydero.ads.OfferWallShowListener;
import com.cydero.ads.funnel.Funnel;

public interface OfferWallManager extends Application.ActivityLifecycleCallbacks {
    void loadOfferWall(Funnel funnel, Activity activity, OfferWallLoadListener listener);

    boolean isOfferWallAvailable();

    void showOfferWall(Funnel funnel, Activity activity, OfferWallShowListener listener);
}
