package com.mopub.mobileads;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the forked MoPub SDK's hook: told which network each rewarded load runs on and how
 * it ends.
 */
public interface MopubRewardedAnalyticsHook {
    <T extends CustomEventRewardedAd> void onLoadCustomEvent(Class<T> customEventClass, String adUnitId,
                                                             Map<String, Object> localExtras,
                                                             Map<String, String> serverExtras);

    <T extends CustomEventRewardedAd> void onRewardedVideoLoadSuccess(Class<T> customEventClass,
                                                                      String dspCreativeId, Set<String> adUnitIds);

    <T extends CustomEventRewardedAd> void onRewardedVideoLoadFailure(Class<T> customEventClass,
                                                                      String dspCreativeId, MoPubErrorCode errorCode,
                                                                      Set<String> adUnitIds);
}
