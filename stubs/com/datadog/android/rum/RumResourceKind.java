package com.datadog.android.rum;

/** Stand-in for the Datadog SDK's RUM resource kinds. */
public enum RumResourceKind {
    UNKNOWN
}
