/*
 * Gathers every ad type behind one contract at two levels. The funnel calls take a Funnel and
 * match the per-type manager contracts: rewarded by ad unit id, interstitial, banner with its
 * tuning setters, and offer wall. The placement calls take the game's Placement, and the Ads
 * facade uses them, passing seizeOpportunity and the current activity. It extends the activity
 * lifecycle callbacks so Ads can register it with the application.
 */
package com.cydero.ads.manager.interfaces;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.cydero.ads.BannerListener;
import com.cydero.ads.IncentivizedLoadListener;
import com.cydero.ads.IncentivizedShowListener;
import com.cydero.ads.InterstitialLoadListener;
import com.cydero.ads.InterstitialShowListener;
import com.cydero.ads.OfferWallLoadListener;
import com.cydero.ads.OfferWallShowListener;
import com.cydero.ads.Placement;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.utils.keywords.KeywordStore;

/**
 * Front for every ad type: the funnel-level calls the managers take, and the placement-level
 * opportunity calls the game makes.
 */
public interface AdManager extends Application.ActivityLifecycleCallbacks {
    /**
     * Rewarded calls are keyed by ad unit id, so several units can be loaded and checked one by
     * one.
     */
    void loadIncentivizedAd(Funnel funnel, Activity activity, String adUnitId, IncentivizedLoadListener listener);

    void showIncentivizedAd(Funnel funnel, Activity activity, String adUnitId, IncentivizedShowListener listener);

    boolean isIncentivizedAvailable(String adUnitId);

    void loadInterstitialAd(Funnel funnel, Activity activity, InterstitialLoadListener listener);

    boolean isInterstitialAvailable();

    void showInterstitialAd(Funnel funnel, Activity activity, InterstitialShowListener listener);

    /**
     * Banner tuning, the same three settings as in the banner manager contract.
     */
    void setRefreshIntervalMilliseconds(long refreshIntervalMilliseconds);

    void setRetryIntervalMilliseconds(long retryIntervalMilliseconds);

    void setRefreshMinimumVisibilityRatio(double refreshMinimumVisibilityRatio);

    void placeBannerAd(Funnel funnel, Activity activity, FrameLayout container, BannerListener listener);

    void removeBannerAd();

    void loadOfferWall(Funnel funnel, Activity activity, OfferWallLoadListener listener);

    boolean isOfferWallAvailable();

    void showOfferWall(Funnel funnel, Activity activity, OfferWallShowListener listener);

    /**
     * The store that keywords from the game are put into.
     */
    KeywordStore getKeywordStore();

    /**
     * The banner opportunity takes the container and activity from its caller, while the other
     * opportunity calls in Ads get the current activity.
     */
    void bannerOpportunityReached(Placement placement, boolean seizeOpportunity, Activity activity,
                                  FrameLayout container, BannerListener listener);

    void loadInterstitialOpportunityReached(Placement placement, boolean seizeOpportunity,
                                            Activity activity, InterstitialLoadListener listener);

    void showInterstitialOpportunityReached(Placement placement, boolean seizeOpportunity,
                                            Activity activity, InterstitialShowListener listener);

    void loadIncentivizedOpportunityReached(Placement placement, boolean seizeOpportunity,
                                            Activity activity, String adUnitId,
                                            IncentivizedLoadListener listener);

    /**
     * Reached and expired take only a placement, with no activity or listener.
     */
    void showIncentivizedOpportunityReached(Placement placement);

    void showIncentivizedOpportunityExpired(Placement placement);

    /**
     * Shows by placement, where the funnel overload above takes a Funnel.
     */
    void showIncentivizedAd(Placement placement, Activity activity, String adUnitId,
                            IncentivizedShowListener listener);

    void loadOfferWallOpportunityReached(Placement placement, boolean seizeOpportunity,
                                         Activity activity, OfferWallLoadListener listener);

    void showOfferWallOpportunityReached(Placement placement);

    void showOfferWallOpportunityExpired(Placement placement);

    /**
     * Offer wall show by placement, with no ad unit id, unlike the rewarded show.
     */
    void showOfferWall(Placement placement, Activity activity, OfferWallShowListener listener);
}
