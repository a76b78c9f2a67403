package com.cydero.ads.utils;

import android.support.annotation.Nullable;

/**
 * Knows the device's advertising id once it has been fetched.
 */
public interface AdvertisingIdSource {
    @Nullable
    String getAdvertisingId();
}
