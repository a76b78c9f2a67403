package com.datadog.android.rum;

import android.util.Log;

import com.datadog.android.Datadog;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Datadog SDK's global RUM holder: keeps the first monitor registered and the
 * attributes added to every RUM event.
 */
public class GlobalRum {
    /** The registered monitor; null until one is registered. */
    public static RumMonitor monitor;
    public static final Map<String, Object> attributes = new HashMap<>();

    public static synchronized boolean registerIfAbsent(RumMonitor rumMonitor) {
        if (monitor != null)
            return false;
        monitor = rumMonitor;
        return true;
    }

    /** The registered monitor, or before that a monitor nobody keeps, so events go nowhere. */
    public static synchronized RumMonitor get() {
        return monitor != null ? monitor : new RumMonitor();
    }

    public static synchronized void addAttribute(String key, Object value) {
        attributes.put(key, value);
        Datadog.log(Log.DEBUG, "RUM attribute " + key + "=" + value);
    }
}
