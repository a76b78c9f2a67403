package com.mopub.mobileads;

/**
 * Stand-in for the forked MoPub SDK's hook: told before a banner refreshes.
 */
public interface RefreshListener {
    void onRefresh();
}
