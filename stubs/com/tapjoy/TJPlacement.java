package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a Tapjoy placement: a request fills once Tapjoy is connected, unless
 * setFillsContent(false); showing reports the content shown, and dismissShownContent() is the
 * user closing it.
 */
public class TJPlacement {
    private static boolean fillsContent = true;
    private static TJPlacement shownPlacement;
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentAvailable;
    private boolean contentReady;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    /** Stand-in control: whether the next requests fill. */
    public static void setFillsContent(boolean fills) {
        fillsContent = fills;
    }

    /** Stand-in control: the user closes the content shown last. */
    public static void dismissShownContent() {
        TJPlacement placement = shownPlacement;
        shownPlacement = null;
        if (placement != null) {
            post(() -> placement.listener.onContentDismiss(placement));
        }
    }

    public void requestContent() {
        final boolean fills = fillsContent;
        post(() -> {
            if (!Tapjoy.isConnected()) {
                listener.onRequestFailure(this, new TJError(-1, "Tapjoy is not connected; placement " + name));
                return;
            }
            contentAvailable = fills;
            listener.onRequestSuccess(this);
            if (contentAvailable) {
                contentReady = true;
                listener.onContentReady(this);
            }
        });
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        contentAvailable = false;
        contentReady = false;
        shownPlacement = this;
        post(() -> listener.onContentShow(this));
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
