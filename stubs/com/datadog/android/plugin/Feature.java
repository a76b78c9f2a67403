package com.datadog.android.plugin;

/** Stand-in for the Datadog SDK's features a plug-in attaches to. */
public enum Feature {
    CRASH
}
