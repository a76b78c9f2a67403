package com.solrolor.sdk.ads.evrovel;

public final class R
{
    private R()
    {
    }
}
