package com.cydero.ads.networks.mopub;

/**
 * MoPub's ad unit ids, used when the game gives none.
 */
public class MopubConfig {
    public String bannerId;
    public String interstitialId;
}
