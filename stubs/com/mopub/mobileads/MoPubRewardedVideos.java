package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

import com.mopub.common.AdReport;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for MoPub's rewarded videos: loads need initializeRewardedVideo first, fill with the
 * stand-in network unless MoPub.setFillsAds(false), and show in MoPubActivity.
 */
public class MoPubRewardedVideos {
    private static final String TAG = "MoPubRewardedVideos";
    private static final Class<MoPubStandInRewardedVideo> NETWORK = MoPubStandInRewardedVideo.class;
    private static MoPubRewardedVideoListener listener;
    private static MopubRewardedAnalyticsHook analyticsHook;
    private static Activity activity;
    private static final Set<String> loaded = new HashSet<>();
    private static MoPubRewardedVideoManager.RequestParameters lastRequest;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void setRewardedAnalyticsHook(MopubRewardedAnalyticsHook hook) {
        analyticsHook = hook;
    }

    public static void initializeRewardedVideo(Activity initActivity) {
        activity = initActivity;
    }

    /** The parameters of the last load request, or null. */
    public static MoPubRewardedVideoManager.RequestParameters getLastRequestParameters() {
        return lastRequest;
    }

    public static void loadRewardedVideo(final String adUnitId,
                                         final MoPubRewardedVideoManager.RequestParameters parameters) {
        if (activity == null) {
            Log.w(TAG, "Rewarded video is not initialized: call initializeRewardedVideo first");
            return;
        }
        // This stub sends no request to a server: only customerId reaches the load, and keywords
        // and userDataKeywords are ignored. MoPub sends these parameters with its ad request.
        lastRequest = parameters;
        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("customerId", parameters.customerId);
        analyticsHook.onLoadCustomEvent(NETWORK, adUnitId, localExtras, Collections.singletonMap("adUnitId", adUnitId));
        final boolean fills = MoPub.fillsAds();
        AdServer.post(() -> {
            Set<String> adUnitIds = Collections.singleton(adUnitId);
            if (fills) {
                AdReport adReport = AdServer.serve(adUnitId);
                MoPubRewardedVideoManager.getAdRequestStatusMapping().put(adUnitId, adReport.getDspCreativeId());
                loaded.add(adUnitId);
                analyticsHook.onRewardedVideoLoadSuccess(NETWORK, adReport.getDspCreativeId(), adUnitIds);
                listener.onRewardedVideoLoadSuccess(adUnitId);
            } else {
                analyticsHook.onRewardedVideoLoadFailure(NETWORK, null, MoPubErrorCode.NO_FILL, adUnitIds);
                listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {
        if (!loaded.remove(adUnitId)) {
            listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
            return;
        }
        MoPubActivity.start(activity, new MoPubActivity.Session() {
            @Override
            public void onShown() {
                listener.onRewardedVideoStarted(adUnitId);
            }

            @Override
            public void onClicked() {
                listener.onRewardedVideoClicked(adUnitId);
            }

            @Override
            public void onRewarded(String label, int amount) {
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward(true, label, amount));
            }

            @Override
            public void onClosed() {
                listener.onRewardedVideoClosed(adUnitId);
            }
        });
    }
}
