package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.AdReport;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for MoPub's ad server: numbers each served creative and delivers network callbacks on
 * the main looper, as the SDK does.
 */
final class AdServer {
    private static final AtomicLong served = new AtomicLong();

    private AdServer() {}

    static AdReport serve(String adUnitId) {
        return new AdReport(adUnitId, adUnitId + "-creative-" + served.incrementAndGet());
    }

    static long nextBroadcastIdentifier() {
        return served.get() + 1;
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
