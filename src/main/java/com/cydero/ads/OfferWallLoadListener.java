package com.cydero.ads;

import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * Result of an offer wall load.
 */
public interface OfferWallLoadListener {
    void onOfferWallReady();

    void onFailure(AdFailureReason reason);
}
