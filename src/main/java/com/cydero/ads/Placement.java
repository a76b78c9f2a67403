package com.cydero.ads;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * Where in the game an ad opportunity arises: a primary name and optional extra values. Two
 * placements with the same values are equal, so separate calls can name the same placement.
 */
public class Placement {
    private final String primary;
    private final Map<String, String> extras;

    public Placement(String primary) {
        this(primary, null);
    }

    public Placement(String primary, @Nullable Map<String, String> extras) {
        this.primary = primary;
        this.extras = extras != null ? new HashMap<>(extras) : new HashMap<String, String>();
    }

    public String getPrimary() {
        return primary;
    }

    public Map<String, String> getExtras() {
        return Collections.unmodifiableMap(extras);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Placement)) {
            return false;
        }
        Placement placement = (Placement) other;
        return Objects.equals(primary, placement.primary) && extras.equals(placement.extras);
    }

    @Override
    public int hashCode() {
        return Objects.hash(primary, extras);
    }

    @Override
    public String toString() {
        return primary + extras;
    }
}
