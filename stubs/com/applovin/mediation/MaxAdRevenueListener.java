package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's revenue listener: told when a shown ad paid.
 */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
