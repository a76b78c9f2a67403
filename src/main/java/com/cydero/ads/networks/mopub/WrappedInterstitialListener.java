/*
 * Wraps an interstitial custom-event listener so that each load attempt gets logged and timed
 * before the result reaches the real listener. Call wrap when the load is requested: it logs
 * AD_LOAD_REQUESTED with a fresh random attempt id and records the current time. On load success
 * or failure the wrapper logs the outcome with the elapsed milliseconds and that same attempt id,
 * then forwards the call. Success also stores the network and creative id in the load funnel.
 * Show, click, leave and dismiss callbacks are forwarded without logging.
 */
package com.cydero.ads.networks.mopub;

import android.util.Pair;

import com.mopub.common.AdReport;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.models.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;

import java.util.UUID;

public class WrappedInterstitialListener implements CustomEventInterstitial.CustomEventInterstitialListener
{
    private final CustomEventInterstitial.CustomEventInterstitialListener delegate;
    private final MoPubView mopubView;
    private final Funnel loadFunnel;
    private final AdNetwork network;
    /**
     * Wall-clock milliseconds when wrap built this listener; getDuration measures from here.
     */
    private final long creation;
    /**
     * Ties the requested entry logged in wrap to the succeeded or failed entry logged here.
     */
    private final String attemptId;

    public WrappedInterstitialListener(CustomEventInterstitial.CustomEventInterstitialListener delegate, MoPubView moPubView, Funnel loadFunnel, AdNetwork network, long creation, String attemptId)
    {
        this.delegate = delegate;
        this.mopubView = moPubView;
        this.loadFunnel = loadFunnel;
        this.network = network;
        this.creation = creation;
        this.attemptId = attemptId;
    }

    @Override
    public void onInterstitialLoaded()
    {
        AdReport adReport = mopubView.getAdReport();
        loadFunnel.setLoadedNetwork(network);
        // The ad report may be null, in which case the funnel gets a null creative id.
        loadFunnel.setLoadedCreativeId(adReport != null ? adReport.getDspCreativeId() : null);
        log(EventType.AD_LOAD_SUCCEEDED, AdLog.extra("duration", getDuration()), AdLog.extra("attempt_id", attemptId));
        // The delegate is called last, after the funnel update and the log entry.
        delegate.onInterstitialLoaded();
    }

    @SafeVarargs
    private final void log(EventType eventType, Pair<String, Object>... extras)
    {
        // The show funnel is passed as null because only load events are logged here.
        AdLog.log(loadFunnel, null, SystemLayer.PROVIDER, network, AdType.INTERSTITIAL, eventType, extras);
    }

    @Override
    public void onInterstitialFailed(MoPubErrorCode errorCode)
    {
        log(EventType.AD_LOAD_FAILED, AdLog.extra("duration", getDuration()), AdLog.extra(MopubMediator.getFailureReason(errorCode)), AdLog.extra("attempt_id", attemptId));
        delegate.onInterstitialFailed(errorCode);
    }

    private long getDuration()
    {
        // For example, with creation at 1000 and the clock at 1750, the duration is 750 ms.
        return System.currentTimeMillis() - creation;
    }

    @Override
    public void onInterstitialShown()
    {
        delegate.onInterstitialShown();
    }

    @Override
    public void onInterstitialClicked()
    {
        delegate.onInterstitialClicked();
    }

    @Override
    public void onLeaveApplication()
    {
        delegate.onLeaveApplication();
    }

    @Override
    public void onInterstitialDismissed()
    {
        delegate.onInterstitialDismissed();
    }

    public static WrappedInterstitialListener wrap(CustomEventInterstitial.CustomEventInterstitialListener listener, MoPubView moPubView, Funnel funnel, AdNetwork adNetwork)
    {
        String attemptId = UUID.randomUUID().toString();
        // Logged before the start time is taken, so the duration covers only what follows wrap.
        AdLog.log(funnel, null, SystemLayer.PROVIDER, adNetwork, AdType.INTERSTITIAL, EventType.AD_LOAD_REQUESTED, AdLog.extra("attempt_id", attemptId));
        return new WrappedInterstitialListener(listener, moPubView, funnel, adNetwork, System.currentTimeMillis(), attemptId);
    }
}
