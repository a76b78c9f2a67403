package com.evrovel.sdk;

/**
 * Stand-in for the insights SDK's insight for one ad type: the floor price (CPM) it suggests.
 */
public class AdInsight {
    public final String _type;
    public final double _floorPrice;

    public AdInsight(String type, double floorPrice) {
        _type = type;
        _floorPrice = floorPrice;
    }

    @Override
    public String toString() {
        return "AdInsight{" + _type + ", floorPrice=" + _floorPrice + "}";
    }
}
