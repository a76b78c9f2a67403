/*
 * Tracks one ad request from start to outcome. The id and start time are fixed at creation, along
 * with whether the request came from a refresh, and mutable fields record which network and
 * creative loaded, the mediator and whether a click was registered. The ad managers log each step
 * against a load funnel and a show funnel, and they set the click flag when the provider reports a
 * click.
 */
package com.cydero.ads.funnel;

import com.cydero.ads.Placement;
import com.cydero.ads.utils.logging.enums.AdNetwork;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class Funnel {

    private final String id;
    private final Date start;
    private final boolean fromRefresh;
    private boolean hasRegisteredOnClick;
    @Nullable
    private AdNetwork loadedNetwork;
    @Nullable
    private String loadedCreativeId;

    @Nullable
    private AdNetwork mediator;

    @Nullable
    private final Placement placement;

    public Funnel(@Nullable Placement placement) {
        this(placement, false);
    }

    public Funnel(@Nullable Placement placement, boolean fromRefresh) {
        // Each public constructor uses a fresh random UUID string as the id and the current time
        // as the start.
        this(UUID.randomUUID().toString(), placement, new Date(), fromRefresh);
    }

    private Funnel(String id, @Nullable Placement placement, Date start, boolean fromRefresh) {
        this.id = id;
        this.placement = placement;
        this.start = start;
        this.fromRefresh = fromRefresh;
    }

    public String getId() {
        return id;
    }

    public Date getStart() {
        return start;
    }

    /**
     * Wall-clock milliseconds since creation, returned boxed and logged as the duration; for
     * example, a funnel started at 1000 ms and read at 1250 ms gives 250.
     */
    public Long sinceStart() {
        return System.currentTimeMillis() - getStart().getTime();
    }

    @Nullable
    public Placement getPlacement() {
        return placement;
    }

    @Nullable
    public String getPlacementPrimary() {
        // Null when the funnel was built without a placement, and the same holds for the extras
        // below.
        return placement != null ? placement.getPrimary() : null;
    }

    @Nullable
    public Map<String, String> getPlacementExtras() {
        return placement != null ? placement.getExtras() : null;
    }

    public void setLoadedNetwork(@Nullable AdNetwork loadedNetwork) {
        this.loadedNetwork = loadedNetwork;
    }

    @Nullable
    public AdNetwork getLoadedNetwork() {
        return loadedNetwork;
    }

    @Nullable
    public String getLoadedCreativeId() {
        return loadedCreativeId;
    }

    public void setLoadedCreativeId(@Nullable String loadedCreativeId) {
        this.loadedCreativeId = loadedCreativeId;
    }

    @Nullable
    public AdNetwork getMediator() {
        return mediator;
    }

    public void setMediator(@Nullable AdNetwork mediator) {
        this.mediator = mediator;
    }

    public boolean isFromRefresh() {
        return fromRefresh;
    }

    /**
     * Prints only the id, so logging a funnel shows its UUID.
     */
    @Override
    public String toString() {
        return id;
    }

    public boolean hasRegisteredOnClick() {
        return hasRegisteredOnClick;
    }

    public void setHasRegisteredOnClick(boolean hasRegisteredOnClick) {
        this.hasRegisteredOnClick = hasRegisteredOnClick;
    }
}
