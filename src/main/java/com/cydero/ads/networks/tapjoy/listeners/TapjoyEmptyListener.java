package com.cydero.ads.networks.tapjoy.listeners;

import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

/**
 * Placement listener that does nothing, for subclasses that need only some of the callbacks.
 */
public class TapjoyEmptyListener implements TJPlacementListener {
    @Override
    public void onRequestSuccess(TJPlacement placement) { }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) { }

    @Override
    public void onContentReady(TJPlacement placement) { }

    @Override
    public void onContentShow(TJPlacement placement) { }

    @Override
    public void onContentDismiss(TJPlacement placement) { }
}
