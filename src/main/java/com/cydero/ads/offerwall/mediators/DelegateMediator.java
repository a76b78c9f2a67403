/*
 * Lets any single OfferWallProvider stand in wherever an OfferWallMediator is needed, with no
 * choice between networks; each method passes its arguments to that provider and returns its
 * answer as is.
 */
package com.cydero.ads.offerwall.mediators;

import android.app.Activity;

import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.manager.impls.AdServiceImpl;
import com.cydero.ads.offerwall.interfaces.OfferWallMediator;
import com.cydero.ads.offerwall.interfaces.OfferWallProvider;
import com.cydero.ads.offerwall.interfaces.OfferWallProviderLoadListener;
import com.cydero.ads.offerwall.interfaces.OfferWallProviderShowListener;
import com.cydero.ads.offerwall.interfaces.OfferwallOnConnectListener;
import com.cydero.ads.utils.logging.enums.AdNetwork;

/**
 * Mediates the offer wall through a single provider: every call and lifecycle callback is handed
 * to it unchanged.
 */
public class DelegateMediator extends AdServiceImpl implements OfferWallMediator {
    private final OfferWallProvider provider;

    public DelegateMediator(OfferWallProvider provider) {
        // The base class also gets the provider; the field keeps it typed for the offer wall
        // calls.
        super(provider, "");
        this.provider = provider;
    }

    @Override
    public AdNetwork network() {
        // Reports the wrapped provider's network rather than one of its own.
        return provider.network();
    }

    @Override
    public void loadOfferWall(Funnel funnel, Activity activity, OfferWallProviderLoadListener listener) {
        // The caller's listener goes to the provider unwrapped, so its callbacks arrive straight
        // from the provider.
        provider.loadOfferWall(funnel, activity, listener);
    }

    @Override
    public boolean isOfferWallAvailable() {
        return provider.isOfferWallAvailable();
    }

    @Override
    public void showOfferWall(Funnel funnel, Activity activity, OfferWallProviderShowListener listener) {
        provider.showOfferWall(funnel, activity, listener);
    }

    @Override
    public void addOfferwallOnConnectListener(OfferwallOnConnectListener listener) {
        provider.addOfferwallOnConnectListener(listener);
    }
}
