package com.cydero.ads.noop;

import com.cydero.ads.OfferWallLoadListener;
import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * Offer wall load listener whose callbacks do nothing, for callers that need no result.
 */
public class NoOpOfferWallLoadListener implements OfferWallLoadListener {
    @Override
    public void onOfferWallReady() { }

    @Override
    public void onFailure(AdFailureReason reason) { }
}
