package com.mopub.mobileads;

/**
 * Stand-in for MoPub's base class of a network's rewarded ad.
 */
public abstract class CustomEventRewardedAd {
}
