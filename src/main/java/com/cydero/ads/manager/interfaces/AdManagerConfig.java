package com.cydero.ads.manager.interfaces;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.cydero.ads.networks.mopub.MopubConfig;
import com.cydero.ads.networks.tapjoy.TapjoyConfig;
import com.google.gson.Gson;

import java.util.Scanner;

import org.jetbrains.annotations.Nullable;

/**
 * The ads settings: which ad types are on, and each network's ids. They ship as the raw resource
 * ads_config (JSON).
 */
public class AdManagerConfig {
    private boolean bannersEnabled;
    private boolean interstitialsEnabled;
    private boolean incentivizedEnabled;
    private boolean offerWallEnabled;
    private NetworkConfig networks;

    /**
     * Reads the settings from the raw resource ads_config, or gives null when it is missing.
     */
    @Nullable
    public static AdManagerConfig fromResources(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("ads_config", "raw", context.getPackageName());
        try (Scanner scanner = new Scanner(resources.openRawResource(resourceId)).useDelimiter("\\A")) {
            return new Gson().fromJson(scanner.next(), AdManagerConfig.class);
        } catch (Resources.NotFoundException e) {
            Log.e("AdManagerConfig", "No ads settings: raw resource ads_config is missing", e);
            return null;
        }
    }

    public boolean bannersEnabled() {
        return bannersEnabled;
    }

    public boolean interstitialsEnabled() {
        return interstitialsEnabled;
    }

    public boolean incentivizedEnabled() {
        return incentivizedEnabled;
    }

    public boolean offerWallEnabled() {
        return offerWallEnabled;
    }

    public NetworkConfig getNetworkConfig() {
        return networks;
    }

    /**
     * The settings of each ad network.
     */
    public static class NetworkConfig {
        private MopubConfig mopub;
        private TapjoyConfig tapjoy;

        public MopubConfig getMopubConfig() {
            return mopub;
        }

        public TapjoyConfig getTapjoyConfig() {
            return tapjoy;
        }
    }
}
