/*
 * Contract for a banner source: it names its AdNetwork, receives activity lifecycle callbacks and
 * builds a banner for an ad unit, reporting back through a listener.
 */
package com.cydero.ads.banner.interfaces;

import android.app.Activity;
import android.app.Application;

import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.utils.logging.enums.AdNetwork;

public interface BannerAdProvider extends Application.ActivityLifecycleCallbacks {

    AdNetwork network();

    void createBannerAd(final Funnel funnel, final Activity activity, final String adUnitId, final BannerProviderListener listener);
}
