package com.datadog.android.rum;

/** Stand-in for the Datadog SDK's RUM action types. */
public enum RumActionType {
    CUSTOM
}
