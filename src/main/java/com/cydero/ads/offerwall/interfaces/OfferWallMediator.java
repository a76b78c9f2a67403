package com.cydero.ads.offerwall.interfaces;

/**
 * An offer wall provider that the offer wall manager drives.
 */
public interface OfferWallMediator extends OfferWallProvider {
}
