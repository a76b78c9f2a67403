/*
 * Carries one ad event as AdLog.log builds it: optional load and show funnels, layer, network, ad
 * type, event type and extras, all fixed at construction, with a text form for loggers such as
 * UnityAdLogger.
 */
package com.cydero.ads.utils.logging;

import android.util.Pair;

import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.models.AdType;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

/**
 * One logged ad event: the funnels it belongs to, where it happened and its extra values.
 */
public class LogEntry {
    @Nullable private final Funnel loadFunnel;
    @Nullable private final Funnel showFunnel;
    private final SystemLayer layer;
    private final AdNetwork network;
    private final AdType adType;
    private final EventType eventType;
    /**
     * Kept as passed in; with no extras it is an empty array.
     */
    private final Pair<String, Object>[] extras;

    public LogEntry(@Nullable Funnel loadFunnel, @Nullable Funnel showFunnel, SystemLayer layer,
                    AdNetwork network, AdType adType, EventType eventType,
                    Pair<String, Object>[] extras) {
        this.loadFunnel = loadFunnel;
        this.showFunnel = showFunnel;
        this.layer = layer;
        this.network = network;
        this.adType = adType;
        this.eventType = eventType;
        this.extras = extras;
    }

    @Nullable
    public Funnel getLoadFunnel() {
        return loadFunnel;
    }

    public SystemLayer getLayer() {
        return layer;
    }

    public AdNetwork getNetwork() {
        return network;
    }

    public AdType getAdType() {
        return adType;
    }

    public EventType getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        // Gives "layer network adType eventType load=... show=... [extras]"; a null funnel prints
        // as null and an empty extras array as [], so an event with neither funnel nor extras ends
        // "load=null show=null []".
        return layer + " " + network + " " + adType + " " + eventType + " load=" + loadFunnel
                + " show=" + showFunnel + " " + Arrays.toString(extras);
    }
}
