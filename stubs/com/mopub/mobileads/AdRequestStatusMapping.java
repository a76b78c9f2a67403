package com.mopub.mobileads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for MoPub's record of the creative that filled each rewarded ad unit.
 */
public class AdRequestStatusMapping {
    private final Map<String, String> dspCreativeIds = new ConcurrentHashMap<>();

    void put(String adUnitId, String dspCreativeId) {
        dspCreativeIds.put(adUnitId, dspCreativeId);
    }

    public String getDspCreativeIdString(String adUnitId) {
        return dspCreativeIds.get(adUnitId);
    }
}
