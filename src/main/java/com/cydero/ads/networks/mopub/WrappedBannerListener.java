/*
 * Wraps a MoPub custom-event banner listener so each load attempt is logged at the provider layer,
 * then passes every callback on to the delegate. wrap starts the attempt: it draws a random
 * attempt id, logs AD_LOAD_REQUESTED, and records the creation time. The load and failure
 * callbacks then log the elapsed milliseconds and that id. A successful load also records the
 * network and creative id on the funnel.
 */
package com.cydero.ads.networks.mopub;

import android.util.Pair;
import android.view.View;

import com.mopub.common.AdReport;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.models.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;

import java.util.UUID;

public class WrappedBannerListener implements CustomEventBanner.CustomEventBannerListener {

    private final CustomEventBanner.CustomEventBannerListener delegate;
    private final MoPubView mopubView;
    private final Funnel funnel;
    private final AdNetwork network;
    /**
     * Wall-clock milliseconds at wrap time. A load finished 1500 ms later logs a duration of 1500.
     */
    private final long creation;
    private final String attemptId;

    public WrappedBannerListener(CustomEventBanner.CustomEventBannerListener delegate,
                                 MoPubView view,
                                 Funnel funnel,
                                 AdNetwork network,
                                 long creationTime,
                                 String attemptId) {
        this.delegate = delegate;
        mopubView = view;
        this.funnel = funnel;
        this.network = network;
        creation = creationTime;
        this.attemptId = attemptId;
    }

    @Override
    public void onBannerLoaded(View view) {
        // The creative id comes from the view's current ad report and is null when there is no
        // report.
        AdReport adReport = mopubView.getAdReport();
        funnel.setLoadedNetwork(network);
        funnel.setLoadedCreativeId(adReport != null ? adReport.getDspCreativeId() : null);
        log(EventType.AD_LOAD_SUCCEEDED,
                AdLog.extra("duration", getDuration()),
                AdLog.extra("attempt_id", attemptId));
        // The funnel and log are updated before the delegate hears of the load.
        delegate.onBannerLoaded(view);
    }

    @Override
    public void onBannerFailed(MoPubErrorCode moPubErrorCode) {
        // The reason uses MopubMediator's shared mapping, for example NO_FILL stays NO_FILL and a
        // null code becomes UNSPECIFIED.
        log(EventType.AD_LOAD_FAILED,
                AdLog.extra("duration", getDuration()),
                AdLog.extra(MopubMediator.getFailureReason(moPubErrorCode)),
                AdLog.extra("attempt_id", attemptId));
        delegate.onBannerFailed(moPubErrorCode);
    }

    private long getDuration() {
        return System.currentTimeMillis() - creation;
    }

    /**
     * The remaining callbacks pass straight through without logging.
     */
    @Override
    public void onBannerExpanded() {
        delegate.onBannerExpanded();
    }

    @Override
    public void onBannerCollapsed() {
        delegate.onBannerCollapsed();
    }

    @Override
    public void onBannerClicked() {
        delegate.onBannerClicked();
    }

    @Override
    public void onLeaveApplication() {
        delegate.onLeaveApplication();
    }

    @SafeVarargs
    private final void log(EventType eventType, Pair<String, Object>... extras) {
        AdLog.log(funnel, funnel, SystemLayer.PROVIDER, network, AdType.BANNER, eventType, extras);
    }

    public static WrappedBannerListener wrap(CustomEventBanner.CustomEventBannerListener delegate,
                                             MoPubView view,
                                             Funnel funnel,
                                             AdNetwork network) {
        // A new UUID per attempt ties the request, success and failure events of one load
        // together.
        String attemptId = UUID.randomUUID().toString();
        AdLog.log(funnel, funnel, SystemLayer.PROVIDER, network, AdType.BANNER, EventType.AD_LOAD_REQUESTED, AdLog.extra("attempt_id", attemptId));
        return new WrappedBannerListener(delegate, view, funnel, network, System.currentTimeMillis(), attemptId);
    }
}
