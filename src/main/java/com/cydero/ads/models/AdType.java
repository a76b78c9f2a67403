/*
 * Lists the ad formats and maps a text name to its constant, or returns null when the name is null
 * or unknown.
 */
package com.cydero.ads.models;

public enum AdType
{
    NONE,
    BANNER,
    INTERSTITIAL,
    REWARDED,
    OFFERWALL,
    NATIVE;

    public static AdType fromString(String adType)
    {
        if(adType == null)
        {
            return null;
        }
        for(AdType at:AdType.values())
        {
            // Case is ignored here, so "banner" and "Banner" both return BANNER.
            if(at.name().equalsIgnoreCase(adType))
            {
                return at;
            }
        }
        return null;
    }
}
