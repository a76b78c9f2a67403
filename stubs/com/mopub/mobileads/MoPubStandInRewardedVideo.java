package com.mopub.mobileads;

/**
 * Stand-in network for rewarded videos; MoPubRewardedVideos serves it.
 */
public class MoPubStandInRewardedVideo extends CustomEventRewardedAd {
}
