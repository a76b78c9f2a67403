/*
 * Declares what an interstitial ad network adapter must provide: loading and showing an ad unit
 * with a funnel, activity and per-call listener; an availability check; and invalidation with
 * listener registration. Implementations also receive every activity lifecycle callback.
 */
package com.cydero.ads.interstitial.interfaces;

import android.app.Activity;
import android.app.Application;

import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.utils.logging.enums.AdNetwork;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings( "unused" )
public interface InterstitialAdProvider extends Application.ActivityLifecycleCallbacks {

  @NotNull AdNetwork network();

  void loadInterstitialAd( @NotNull Funnel funnel, @NotNull Activity activity,
      @NotNull String adUnitId, @NotNull InterstitialProviderLoadListener providerCallback );

  void showInterstitialAd( @NotNull Funnel funnel, @NotNull Activity activity,
      @NotNull String adUnitId, @NotNull InterstitialProviderShowListener providerCallback );

  void invalidateInterstitial();

  void registerInterstitialInvalidationListener( InterstitialInvalidationListener listener );

  boolean isInterstitialAvailable();
}
