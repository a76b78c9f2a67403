package com.cydero.ads.utils.logging.enums;

/**
 * The network an ad event concerns; None for events of the system itself.
 */
public enum AdNetwork {
    None,
    MoPub,
    Tapjoy
}
