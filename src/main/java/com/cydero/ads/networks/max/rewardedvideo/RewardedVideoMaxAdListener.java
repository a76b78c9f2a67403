/*
 * Receives MAX callbacks for one rewarded ad and relays them, tagged with its provider id, to the
 * game's rewarded listener. Load, click, load-failure and revenue events first go to the mediation
 * subscribers registered for the ad unit through RewardedVideoMaxMediator. The ad or error is then
 * turned into JSON by MaxMediator and forwarded. Displayed, hidden and display-failed events go
 * only to the game listener. A null game listener drops every game report, while subscribers are
 * still notified.
 */
package com.cydero.ads.networks.max.rewardedvideo;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.cydero.ads.listeners.IRewardedEventsListener;
import com.cydero.ads.networks.max.MaxMediator;

public class RewardedVideoMaxAdListener implements MaxRewardedAdListener, MaxAdRevenueListener {
	private static final String LOG_TAG = "MaxRwdAdListener";

	/**
	 * May be null; every forward checks it.
	 */
	private final IRewardedEventsListener rewardedEventsListener;
	private final String adProviderId;
	/**
	 * Handed to subscribers on load and load-failure events so they can act on the same rewarded
	 * ad instance.
	 */
	private final MaxRewardedAd maxRewardedAd;

	public RewardedVideoMaxAdListener(IRewardedEventsListener rewardedEventsListener, String adProviderId, MaxRewardedAd maxRewardedAd) {
		this.rewardedEventsListener = rewardedEventsListener;
		this.adProviderId = adProviderId;
		this.maxRewardedAd = maxRewardedAd;
	}

	public void onRewardedVideoStarted(MaxAd ad) {

	}

	public void onRewardedVideoCompleted(MaxAd ad) {

	}

	@Override
	public void onUserRewarded(MaxAd ad, MaxReward reward) {
		Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] onUserRewarded was invoked for adProviderId: " + adProviderId);
		// The label and amount are joined with "&:&" between name and value and "&,&" between
		// pairs. For example, label "coins" with amount 50 gives
		// "currencyType&:&coins&,&amount&:&50".
		final String rewardString = "currencyType&:&" + reward.getLabel() + "&,&amount&:&" + reward.getAmount();
		if (rewardedEventsListener != null) {
			rewardedEventsListener.OnUserRewarded(rewardString, adProviderId);
		}
	}

	@Override
	public void onAdLoaded(MaxAd ad) {
		// Subscribers are notified before the game listener, so they see the loaded ad first.
		Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] onAdLoaded was invoked for adProviderId: " + adProviderId);

		// Notify subscribers
		RewardedVideoMaxMediator.notifySubscribers("OnRequestLoaded", ad.getAdUnitId(), mediationSubscriber -> mediationSubscriber.OnRequestLoaded(maxRewardedAd, ad, adProviderId));

		final String maxAdJsonString = MaxMediator.generateMaxAdJSonString(ad);
		if (rewardedEventsListener != null) {
			rewardedEventsListener.OnRewardedLoaded(maxAdJsonString, adProviderId);
		}
	}

	@Override
	public void onAdDisplayed(MaxAd ad) {
		Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] onAdDisplayed was invoked for adProviderId: " + adProviderId);
		final String maxAdJsonString = MaxMediator.generateMaxAdJSonString(ad);
		if (rewardedEventsListener != null) {
			rewardedEventsListener.OnRewardedShown(maxAdJsonString, adProviderId);
		}
	}

	@Override
	public void onAdHidden(MaxAd ad) {
		// Reports only the provider id, with no ad JSON and no subscriber notification.
		Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] onAdHidden was invoked for adProviderId: " + adProviderId);
		if (rewardedEventsListener != null) {
			rewardedEventsListener.OnRewardedDismissed(adProviderId);
		}
	}

	@Override
	public void onAdClicked(MaxAd ad) {
		Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] onAdClicked was invoked for adProviderId: " + adProviderId);

		// Notify subscribers
		RewardedVideoMaxMediator.notifySubscribers("OnClick", ad.getAdUnitId(), mediationSubscriber -> mediationSubscriber.OnClick(ad));

		if (rewardedEventsListener != null) {
			rewardedEventsListener.OnRewardedClicked(adProviderId);
		}
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		// No MaxAd exists on load failure, so the ad unit id comes from the callback argument,
		// both for subscriber lookup and for the error JSON.
		Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] onAdLoadFailed was invoked for adProviderId: " + adProviderId);

		// Notify subscribers
		RewardedVideoMaxMediator.notifySubscribers("OnRequestFailed", adUnitId, mediationSubscriber -> mediationSubscriber.OnRequestFailed(maxRewardedAd, error));

		final String maxErrorJsonString = MaxMediator.generateMaxErrorJsonString(adUnitId, error);
		if (rewardedEventsListener != null) {
			rewardedEventsListener.OnRewardedLoadFailed(maxErrorJsonString, adProviderId);
		}
	}

	@Override
	public void onAdDisplayFailed(MaxAd ad, MaxError error) {
		Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] onAdDisplayFailed was invoked for adProviderId: " + adProviderId);
		// The ad unit id is read from the ad that failed to show. Subscribers are not told about
		// display failures.
		final String maxErrorJsonString = MaxMediator.generateMaxErrorJsonString(ad.getAdUnitId(), error);
		if (rewardedEventsListener != null) {
			rewardedEventsListener.OnRewardedShowFailed(maxErrorJsonString, adProviderId);
		}
	}

	@Override
	public void onAdRevenuePaid(MaxAd ad) {
		// Paid revenue is treated as the impression event, both for subscribers (OnImpression) and
		// for the game (OnRewardedImpression).
		Log.d(LOG_TAG, "[NATIVE][SOLROLOR-ADS] onAdRevenuePaid was invoked for adProviderId: " + adProviderId);

		// Notify subscribers
		RewardedVideoMaxMediator.notifySubscribers("OnImpression", ad.getAdUnitId(), mediationSubscriber -> mediationSubscriber.OnImpression(ad));

		final String maxAdJsonString = MaxMediator.generateMaxAdJSonString(ad);
		if (rewardedEventsListener != null) {
			rewardedEventsListener.OnRewardedImpression(maxAdJsonString, adProviderId);
		}
	}
}
