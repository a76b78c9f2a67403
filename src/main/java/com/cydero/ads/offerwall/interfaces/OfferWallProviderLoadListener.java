/*
 * Tells the caller whether a provider's offer wall loaded, or why not.
 */
package com.cydero.ads.offerwall.interfaces;

import com.cydero.ads.manager.enums.AdFailureReason;

public interface OfferWallProviderLoadListener {
    void onOfferWallReady();

    void onFailure(AdFailureReason reason);
}
