package com.cydero.ads.unity;

import android.util.Log;

import com.cydero.ads.utils.logging.AdLogger;
import com.cydero.ads.utils.logging.LogEntry;

/**
 * Writes every ad event to the Android log.
 */
public class UnityAdLogger implements AdLogger {
    private static final String TAG = "UnityAdLogger";

    @Override
    public void log(LogEntry logEntry) {
        Log.d(TAG, logEntry.toString());
    }
}
