package com.cydero.ads.networks.tapjoy;

/**
 * Tapjoy's SDK key and the placement that shows the offer wall.
 */
public class TapjoyConfig {
    public String apiKey;
    public String offerWallPlacement;
}
