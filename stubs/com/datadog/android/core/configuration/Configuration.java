/*
 * The builder fills one Configuration as its methods are called, and build returns that same
 * object each time. A builder call made after build therefore changes a configuration already
 * handed out. Sampling stays 100 unless sampleRumSessions is called.
 */
package com.datadog.android.core.configuration;

import com.datadog.android.ndk.NdkCrashReportsPlugin;
import com.datadog.android.plugin.Feature;
import com.datadog.android.rum.tracking.MixedViewTrackingStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Datadog SDK's configuration and its builder: keeps the features and options
 * it is built with.
 */
public class Configuration {
    public final boolean logsEnabled;
    public final boolean tracesEnabled;
    public final boolean crashReportsEnabled;
    public final boolean rumEnabled;
    public MixedViewTrackingStrategy viewTrackingStrategy;
    public boolean trackInteractions;
    public boolean trackLongTasks;
    public float rumSamplingRate = 100f;
    public boolean trackBackgroundRumEvents;
    public final Map<Feature, NdkCrashReportsPlugin> plugins = new HashMap<>();

    private Configuration(boolean logsEnabled, boolean tracesEnabled, boolean crashReportsEnabled, boolean rumEnabled) {
        this.logsEnabled = logsEnabled;
        this.tracesEnabled = tracesEnabled;
        this.crashReportsEnabled = crashReportsEnabled;
        this.rumEnabled = rumEnabled;
    }

    @Override
    public String toString() {
        return "logs=" + logsEnabled + " traces=" + tracesEnabled + " crashReports=" + crashReportsEnabled
                + " rum=" + rumEnabled + " rumSampling=" + rumSamplingRate + " plugins=" + plugins.keySet();
    }

    public static class Builder {
        private final Configuration configuration;

        public Builder(boolean logsEnabled, boolean tracesEnabled, boolean crashReportsEnabled, boolean rumEnabled) {
            configuration = new Configuration(logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled);
        }

        public Builder useViewTrackingStrategy(MixedViewTrackingStrategy strategy) {
            configuration.viewTrackingStrategy = strategy;
            return this;
        }

        public Builder trackInteractions() {
            configuration.trackInteractions = true;
            return this;
        }

        public Builder trackLongTasks() {
            configuration.trackLongTasks = true;
            return this;
        }

        public Builder sampleRumSessions(float samplingRate) {
            configuration.rumSamplingRate = samplingRate;
            return this;
        }

        /**
         * Plugins are keyed by feature, so adding a second plugin for the same feature replaces
         * the first.
         */
        public Builder addPlugin(NdkCrashReportsPlugin plugin, Feature feature) {
            configuration.plugins.put(feature, plugin);
            return this;
        }

        public Builder trackBackgroundRumEvents(boolean enabled) {
            configuration.trackBackgroundRumEvents = enabled;
            return this;
        }

        public Configuration build() {
            return configuration;
        }
    }
}
