package com.cydero.ads.noop;

import com.cydero.ads.OfferWallShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * Offer wall show listener whose callbacks do nothing, for callers that need no result.
 */
public class NoOpOfferWallShowListener implements OfferWallShowListener {
    @Override
    public void onOfferWallShown() { }

    @Override
    public void onOfferWallFinished() { }

    @Override
    public void onFailure(AdFailureReason reason) { }
}
