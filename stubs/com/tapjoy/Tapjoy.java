package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Stand-in for Tapjoy's SDK (not served here): connects with any non-empty SDK key and fails with
 * an empty one, keeps the user id and the purchases tracked, and writes each call to the log.
 */
public class Tapjoy {
    private static final String TAG = "Tapjoy";
    private static boolean connected;
    private static String userId;
    private static final List<String> trackedPurchases = new ArrayList<>();

    public static void connect(Context context, final String sdkKey, Hashtable<String, ?> flags,
                               final TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = !TextUtils.isEmpty(sdkKey);
            Log.d(TAG, "connect: " + (connected ? "connected" : "failed, no SDK key"));
            if (connected) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setDebugEnabled(boolean enabled) {
        Log.d(TAG, "debug " + enabled);
    }

    public static void onActivityStart(Activity activity) {
        Log.d(TAG, "session start: " + activity);
    }

    public static void onActivityStop(Activity activity) {
        Log.d(TAG, "session stop: " + activity);
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static String getUserID() {
        return userId;
    }

    public static void trackPurchase(String skuDetails, String purchaseData, String dataSignature, String campaignId) {
        Log.d(TAG, "purchase: " + skuDetails);
        trackedPurchases.add(skuDetails);
    }

    /** The SKU details of every purchase tracked, in order. */
    public static List<String> getTrackedPurchases() {
        return trackedPurchases;
    }
}
