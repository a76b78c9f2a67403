package com.cydero.ads;

import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * Events of an offer wall show: shown, then finished when the user closes it, or a failure.
 */
public interface OfferWallShowListener {
    void onOfferWallShown();

    void onOfferWallFinished();

    void onFailure(AdFailureReason reason);
}
