/*
 * Keeps an ad unit id for subclasses and passes each of the seven activity lifecycle callbacks
 * unchanged to the mediator given at construction, so registering this object has the same
 * lifecycle effect as registering the mediator. Subclasses log through log, which stamps every
 * event with SystemLayer.SYSTEM and AdNetwork.None and hands the funnels, ad type, event type and
 * extras through to AdLog.
 */
package com.cydero.ads.manager.impls;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.models.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;

public class AdServiceImpl implements Application.ActivityLifecycleCallbacks {

  protected final String adUnitId;
  /**
   * Receives every lifecycle callback this object gets, with nothing done before or after
   * forwarding.
   */
  private final Application.ActivityLifecycleCallbacks mediator;

  public AdServiceImpl( Application.ActivityLifecycleCallbacks mediator, String adUnitId ) {
    this.mediator = mediator;
    this.adUnitId = adUnitId;
  }

  /**
   * Final so subclasses cannot change the fixed layer and network. The unchecked suppression
   * covers building the generic Pair varargs array that goes to AdLog as is.
   */
  @SuppressWarnings( "unchecked" )
  protected final void log( Funnel loadFunnel, Funnel showFunnel, AdType adType, EventType eventType,
      Pair<String, Object>... extras ) {
    AdLog.log( loadFunnel, showFunnel, SystemLayer.SYSTEM, AdNetwork.None, adType, eventType,
        extras );
  }

  @Override public void onActivityCreated( Activity activity, Bundle bundle ) {
    mediator.onActivityCreated( activity, bundle );
  }

  @Override public void onActivityStarted( Activity activity ) {
    mediator.onActivityStarted( activity );
  }

  @Override public void onActivityResumed( Activity activity ) {
    mediator.onActivityResumed( activity );
  }

  @Override public void onActivityPaused( Activity activity ) {
    mediator.onActivityPaused( activity );
  }

  @Override public void onActivityStopped( Activity activity ) {
    mediator.onActivityStopped( activity );
  }

  @Override public void onActivitySaveInstanceState( Activity activity, Bundle bundle ) {
    mediator.onActivitySaveInstanceState( activity, bundle );
  }

  @Override public void onActivityDestroyed( Activity activity ) {
    mediator.onActivityDestroyed( activity );
  }
}
