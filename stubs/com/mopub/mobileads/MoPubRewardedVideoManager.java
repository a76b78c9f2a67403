package com.mopub.mobileads;

/**
 * Stand-in for MoPub's rewarded video manager: the request parameters, and the record of the
 * creatives that filled.
 */
public class MoPubRewardedVideoManager {
    private static final AdRequestStatusMapping adRequestStatusMapping = new AdRequestStatusMapping();

    public static AdRequestStatusMapping getAdRequestStatusMapping() {
        return adRequestStatusMapping;
    }

    public static class RequestParameters {
        public final String keywords;
        public final String userDataKeywords;
        public final String customerId;

        public RequestParameters(String keywords, String userDataKeywords, String customerId) {
            this.keywords = keywords;
            this.userDataKeywords = userDataKeywords;
            this.customerId = customerId;
        }
    }
}
