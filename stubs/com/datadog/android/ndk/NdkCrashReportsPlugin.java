package com.datadog.android.ndk;

/**
 * Stand-in for the Datadog SDK's native crash reporting plug-in: only marks that it was added.
 */
public class NdkCrashReportsPlugin {
}
