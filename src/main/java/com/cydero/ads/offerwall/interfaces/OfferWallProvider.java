package com.cydero.ads.offerwall.interfaces;

import android.app.Activity;
import android.app.Application;

import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.utils.logging.enums.AdNetwork;

/**
 * An offer wall network. It follows the host activity through the lifecycle callbacks.
 */
public interface OfferWallProvider extends Application.ActivityLifecycleCallbacks {
    AdNetwork network();

    void loadOfferWall(Funnel funnel, Activity activity, OfferWallProviderLoadListener listener);

    boolean isOfferWallAvailable();

    void showOfferWall(Funnel funnel, Activity activity, OfferWallProviderShowListener listener);

    /**
     * The listener hears once whether the network connected.
     */
    void addOfferwallOnConnectListener(OfferwallOnConnectListener listener);
}
