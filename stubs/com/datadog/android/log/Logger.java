/*
 * Every flag starts false, so until the builder enables datadogLogsEnabled or logcatLogsEnabled,
 * log neither keeps nor prints a line. build returns the builder's single Logger, so later builder
 * calls still change it.
 */
package com.datadog.android.log;

import android.util.Log;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Datadog SDK's logger and its builder: keeps its attributes, tags and every log
 * line with its attributes, and writes each line to the Android log under the service name.
 */
public class Logger {
    public boolean logcatLogsEnabled;
    public boolean networkInfoEnabled;
    public boolean bundleWithRumEnabled;
    public boolean bundleWithTraceEnabled;
    public boolean datadogLogsEnabled;
    public String serviceName;
    public final Map<String, JsonElement> attributes = new HashMap<>();
    public final Map<String, String> tags = new HashMap<>();
    /** Every line kept for Datadog: {priority, message, throwable, attributes}. */
    public final List<Object[]> lines = new ArrayList<>();

    private Logger() {
    }

    /**
     * Each kept line holds a copy of the attributes, so the caller may reuse its map afterwards.
     */
    public synchronized void log(int priority, String message, Throwable throwable, Map<String, ?> lineAttributes) {
        if (datadogLogsEnabled)
            lines.add(new Object[] {priority, message, throwable, new HashMap<>(lineAttributes)});
        if (logcatLogsEnabled)
            Log.println(priority, serviceName, message + " " + lineAttributes);
    }

    public synchronized void addAttribute(String key, JsonElement value) {
        attributes.put(key, value);
    }

    public synchronized void addTag(String key, String value) {
        tags.put(key, value);
    }

    public static class Builder {
        private final Logger logger = new Logger();

        public Builder setLogcatLogsEnabled(boolean enabled) {
            logger.logcatLogsEnabled = enabled;
            return this;
        }

        public Builder setNetworkInfoEnabled(boolean enabled) {
            logger.networkInfoEnabled = enabled;
            return this;
        }

        public Builder setBundleWithRumEnabled(boolean enabled) {
            logger.bundleWithRumEnabled = enabled;
            return this;
        }

        public Builder setBundleWithTraceEnabled(boolean enabled) {
            logger.bundleWithTraceEnabled = enabled;
            return this;
        }

        public Builder setDatadogLogsEnabled(boolean enabled) {
            logger.datadogLogsEnabled = enabled;
            return this;
        }

        public Builder setServiceName(String name) {
            logger.serviceName = name;
            return this;
        }

        public Logger build() {
            return logger;
        }
    }
}
