package com.datadog.android.rum.tracking;

/** Stand-in for the Datadog SDK's view tracking strategy: keeps whether extras are tracked. */
public class MixedViewTrackingStrategy {
    public final boolean trackExtras;

    public MixedViewTrackingStrategy(boolean trackExtras) {
        this.trackExtras = trackExtras;
    }
}
