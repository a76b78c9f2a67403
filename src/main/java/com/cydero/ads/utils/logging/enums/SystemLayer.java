package com.cydero.ads.utils.logging.enums;

/**
 * Where an ad event was logged: the managers (SYSTEM), a mediation network (MEDIATOR) or the
 * network that serves the ad (PROVIDER).
 */
public enum SystemLayer {
    SYSTEM,
    MEDIATOR,
    PROVIDER
}
