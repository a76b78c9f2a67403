package com.cydero.ads.banner.interfaces;

/**
 * A banner placed on screen.
 */
public interface AdBanner {
    void destroy();
}
