/*
 * Builds one LogEntry per event and hands that same object to each registered logger in turn;
 * extra builds the key-value pairs, with fixed keys for failure reasons and rewards.
 */
package com.cydero.ads.utils.logging;

import android.util.Pair;

import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.incentivized.Reward;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.models.AdType;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * Hands every ad event to the registered loggers, in the order they were registered.
 */
public final class AdLog {
    /**
     * Copy-on-write, so registering during a log call leaves the current loop untouched; a logger
     * registered twice gets each entry twice.
     */
    private static final List<AdLogger> adLoggers = new CopyOnWriteArrayList<>();

    private AdLog() {}

    public static void registerAdLogger(AdLogger adLogger) {
        adLoggers.add(adLogger);
    }

    @SafeVarargs
    public static void log(@Nullable Funnel loadFunnel, @Nullable Funnel showFunnel, SystemLayer layer,
                           AdNetwork network, AdType adType, EventType eventType,
                           Pair<String, Object>... extras) {
        // Extras are passed through as given; with none, LogEntry holds an empty array.
        LogEntry logEntry = new LogEntry(loadFunnel, showFunnel, layer, network, adType, eventType, extras);
        for (AdLogger adLogger : adLoggers) {
            adLogger.log(logEntry);
        }
    }

    public static Pair<String, Object> extra(String key, @Nullable Object value) {
        return new Pair<>(key, value);
    }

    /**
     * Stored under the key "reason", so extra(r) equals extra("reason", r).
     */
    public static Pair<String, Object> extra(AdFailureReason reason) {
        return extra("reason", reason);
    }

    public static Pair<String, Object> extra(Reward reward) {
        return extra("reward", reward);
    }
}
