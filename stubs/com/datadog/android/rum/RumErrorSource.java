package com.datadog.android.rum;

/** Stand-in for the Datadog SDK's RUM error sources. */
public enum RumErrorSource {
    SOURCE
}
