package com.adsbynimbus.request;

/**
 * Stand-in for Nimbus's Liftoff (Vungle) demand provider (not served by any registry): keeps the
 * app id it is initialized with and the thread that did it.
 */
public class VungleDemandProvider {
    public static volatile String appId;
    public static volatile Thread initializedOn;

    public static void initialize(String appId) {
        VungleDemandProvider.appId = appId;
        initializedOn = Thread.currentThread();
    }
}
