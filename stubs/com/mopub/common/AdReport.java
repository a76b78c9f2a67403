package com.mopub.common;

/**
 * Stand-in for MoPub's report of a served ad: the ad unit and the creative that filled it.
 */
public class AdReport {
    private final String adUnitId;
    private final String dspCreativeId;

    public AdReport(String adUnitId, String dspCreativeId) {
        this.adUnitId = adUnitId;
        this.dspCreativeId = dspCreativeId;
    }

    public String getDspCreativeId() {
        return dspCreativeId;
    }

    @Override
    public String toString() {
        return adUnitId + "/" + dspCreativeId;
    }
}
