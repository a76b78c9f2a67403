/*
 * Placement request and content callbacks.
 */
package com.tapjoy;

/**
 * Stand-in for Tapjoy's placement listener.
 */
public interface TJPlacementListener {
    void onRequestSuccess(TJPlacement placement);

    void onRequestFailure(TJPlacement placement, TJError error);

    void onContentReady(TJPlacement placement);

    void onContentShow(TJPlacement placement);

    void onContentDismiss(TJPlacement placement);
}
