package com.cydero.ads.offerwall.interfaces;

import android.content.Context;

/**
 * Told whether the offer wall network connected.
 */
public interface OfferwallOnConnectListener {
    void onOfferwallConnectSuccessful(Context context);

    void onOfferwallConnectFailure();
}
