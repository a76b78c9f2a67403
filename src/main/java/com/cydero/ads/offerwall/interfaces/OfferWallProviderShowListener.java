/*
 * Tells the caller when a provider's offer wall was shown and closed, or why it failed.
 */
package com.cydero.ads.offerwall.interfaces;

import com.cydero.ads.manager.enums.AdFailureReason;

public interface OfferWallProviderShowListener {
    void onOfferWallShown();

    void onOfferWallFinished();

    void onFailure(AdFailureReason reason);
}
