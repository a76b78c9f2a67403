package com.datadog.android.rum;

import android.util.Log;

import com.datadog.android.Datadog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Datadog SDK's RUM monitor and its builder: keeps every view, action, resource
 * and error it is given, in order, and writes each to the log.
 */
public class RumMonitor {
    /** Every event in order: the method's name, then its arguments as given. */
    public final List<Object[]> events = new ArrayList<>();

    RumMonitor() {
    }

    public void startView(String key, String name, Map<String, ?> attributes) {
        keep(Log.INFO, "startView", key, name, attributes);
    }

    public void stopView(String key, Map<String, ?> attributes) {
        keep(Log.INFO, "stopView", key, attributes);
    }

    public void addUserAction(RumActionType type, String name, Map<String, ?> attributes) {
        keep(Log.INFO, "addUserAction", type, name, attributes);
    }

    public void startUserAction(RumActionType type, String name, Map<String, ?> attributes) {
        keep(Log.INFO, "startUserAction", type, name, attributes);
    }

    public void stopUserAction(RumActionType type, String name, Map<String, ?> attributes) {
        keep(Log.INFO, "stopUserAction", type, name, attributes);
    }

    public void startResource(String key, String method, String url, Map<String, ?> attributes) {
        keep(Log.INFO, "startResource", key, method, url, attributes);
    }

    public void stopResource(String key, int statusCode, long size, RumResourceKind kind, Map<String, ?> attributes) {
        keep(Log.INFO, "stopResource", key, statusCode, size, kind, attributes);
    }

    public void stopResourceWithError(String key, int statusCode, String message, RumErrorSource source,
                                      Throwable throwable, Map<String, ?> attributes) {
        keep(Log.ERROR, "stopResourceWithError", key, statusCode, message, source, throwable, attributes);
    }

    public void addError(String message, RumErrorSource source, Throwable throwable, Map<String, ?> attributes) {
        keep(Log.ERROR, "addError", message, source, throwable, attributes);
    }

    private synchronized void keep(int priority, Object... event) {
        // The attributes are copied, as the caller may change its map afterwards.
        event[event.length - 1] = new HashMap<>((Map<?, ?>) event[event.length - 1]);
        events.add(event);
        Datadog.log(priority, "RUM " + Arrays.toString(event));
    }

    public static class Builder {
        public RumMonitor build() {
            return new RumMonitor();
        }
    }
}
