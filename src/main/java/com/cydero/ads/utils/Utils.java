package com.cydero.ads.utils;

import android.os.Looper;
import android.text.TextUtils;

import org.jetbrains.annotations.Nullable;

public final class Utils {
    private Utils() {}

    public static boolean isOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Joins the user id and the device token into the one identifier the networks take, for
     * example "user42:token7"; either part alone when the other is empty, and null when both are.
     */
    @Nullable
    public static String identifierString(@Nullable String userId, @Nullable String deviceToken) {
        if (TextUtils.isEmpty(deviceToken)) {
            return TextUtils.isEmpty(userId) ? null : userId;
        }
        return TextUtils.isEmpty(userId) ? deviceToken : userId + ":" + deviceToken;
    }
}
