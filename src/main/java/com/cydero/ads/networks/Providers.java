/*
 * Builds the app's ad network objects once from the network config and a shared keyword store, and
 * serves them through one static instance. init must run before getInstance; until then
 * getInstance gives null.
 */
package com.cydero.ads.networks;

import com.cydero.ads.manager.interfaces.AdManagerConfig;
import com.cydero.ads.networks.mopub.MopubIncentivizedMediator;
import com.cydero.ads.networks.mopub.MopubMediator;
import com.cydero.ads.networks.tapjoy.TapjoyProvider;
import com.cydero.ads.utils.keywords.KeywordStore;

/**
 * The ad networks in use, built once by init.
 */
public class Providers {
    /**
     * Set only by init; a second init replaces it with newly built networks.
     */
    private static Providers instance;

    private final MopubMediator mopubMediator;
    private final MopubIncentivizedMediator mopubIncentivizedMediator;
    private final TapjoyProvider tapjoy;

    private Providers(AdManagerConfig.NetworkConfig networkConfig, KeywordStore keywordStore) {
        // The MoPub mediator and Tapjoy take their part of the config; the incentivized mediator
        // below gets only the keyword store.
        mopubMediator = new MopubMediator(networkConfig.getMopubConfig(), keywordStore);
        mopubIncentivizedMediator = new MopubIncentivizedMediator(keywordStore);
        tapjoy = new TapjoyProvider(networkConfig.getTapjoyConfig(), keywordStore);
    }

    public static void init(AdManagerConfig.NetworkConfig networkConfig, KeywordStore keywordStore) {
        instance = new Providers(networkConfig, keywordStore);
    }

    public static Providers getInstance() {
        return instance;
    }

    public MopubMediator getMopubMediator() {
        return mopubMediator;
    }

    public MopubIncentivizedMediator getMopubIncentivizedMediator() {
        return mopubIncentivizedMediator;
    }

    public TapjoyProvider getTapjoy() {
        return tapjoy;
    }
}
