package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's loaded ad: what the ad unit was filled with.
 */
public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    String getCreativeId();

    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();

    String getRevenuePrecision();
}
