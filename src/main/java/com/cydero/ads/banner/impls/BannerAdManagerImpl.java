/*
 * Cycles a banner of one ad unit through a mediator. placeBannerAd clears any earlier banner and
 * asks the mediator for a new one. The mediator's callbacks add the view to the container, tell
 * the game's listener, and after a load or a failure schedule the next step on one main-thread
 * handler. That handler holds at most one pending task, because each scheduling clears it first
 * and removeBannerAd clears it too. A retry or a refresh tears the banner down and asks again with
 * a new funnel for the same placement.
 */
package com.cydero.ads.banner.impls;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.cydero.ads.BannerListener;
import com.cydero.ads.banner.interfaces.AdBanner;
import com.cydero.ads.banner.interfaces.BannerAdManager;
import com.cydero.ads.banner.interfaces.BannerAdMediator;
import com.cydero.ads.banner.interfaces.BannerProviderListener;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.manager.impls.AdServiceImpl;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps one banner of one ad unit in its container. A failed banner is asked for again after the
 * retry interval; a loaded one is replaced the refresh interval after its last load, once at least
 * the minimum share of it is visible (checked again each interval until it is).
 */
public class BannerAdManagerImpl extends AdServiceImpl implements BannerAdManager {
    private final BannerAdMediator mediator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counted from each load, so a banner that loads again restarts the wait.
     */
    private long refreshIntervalMilliseconds = 30000;
    private long retryIntervalMilliseconds = 15000;
    /**
     * A share of the banner's area from 0 to 1; 0.5 means half of it must be on screen.
     */
    private double refreshMinimumVisibilityRatio = 0.5;

    /**
     * Kept after removeBannerAd, so a replacement banner goes into the same container.
     */
    @Nullable private FrameLayout container;
    @Nullable private AdBanner adBanner;
    @Nullable private View bannerView;

    public BannerAdManagerImpl(BannerAdMediator mediator, String adUnitId) {
        super(mediator, adUnitId);
        this.mediator = mediator;
    }

    @Override
    public void setRefreshIntervalMilliseconds(long refreshIntervalMilliseconds) {
        this.refreshIntervalMilliseconds = refreshIntervalMilliseconds;
    }

    @Override
    public void setRetryIntervalMilliseconds(long retryIntervalMilliseconds) {
        this.retryIntervalMilliseconds = retryIntervalMilliseconds;
    }

    @Override
    public void setRefreshMinimumVisibilityRatio(double refreshMinimumVisibilityRatio) {
        this.refreshMinimumVisibilityRatio = refreshMinimumVisibilityRatio;
    }

    @Override
    public void placeBannerAd(Funnel funnel, Activity activity, FrameLayout container, BannerListener listener) {
        // Clearing first stops an earlier banner's pending retry or refresh from acting on the new
        // placement.
        removeBannerAd();
        this.container = container;
        createBanner(funnel, activity, listener);
    }

    /**
     * Destroys the banner, takes it out of its container and cancels any retry or refresh.
     */
    @Override
    public void removeBannerAd() {
        // A null token removes every pending task on this handler, retry and refresh alike.
        handler.removeCallbacksAndMessages(null);
        if (adBanner != null) {
            adBanner.destroy();
            adBanner = null;
        }
        if (container != null && bannerView != null) {
            container.removeView(bannerView);
        }
        bannerView = null;
    }

    private void createBanner(final Funnel funnel, final Activity activity, final BannerListener listener) {
        mediator.createBannerAd(funnel, activity, adUnitId, new BannerProviderListener() {
            @Override
            public void onBannerCreated(View banner, AdBanner createdBanner) {
                adBanner = createdBanner;
                bannerView = banner;
                // container is set by placeBannerAd before the first request, and replacements
                // keep it.
                container.addView(banner);
                listener.onBannerPlaced(createdBanner);
            }

            @Override
            public void onBannerAdLoaded(Funnel loadedFunnel) {
                listener.onBannerLoaded();
                // Uses the funnel captured when the banner was requested, not the one the callback
                // passes.
                scheduleRefresh(funnel, activity, listener);
            }

            @Override
            public void onBannerLoadFailed(Funnel failedFunnel, AdBanner failedBanner, AdFailureReason reason) {
                listener.onFailure(reason);
                // A failure replaces the whole banner rather than reloading it; the listener hears
                // of the failure before the retry is set.
                schedule(() -> replaceBanner(funnel, activity, listener), retryIntervalMilliseconds);
            }

            @Override
            public void onBannerClicked(Funnel clickedFunnel) { }

            @Override
            public void onBannerRefreshed(Funnel refreshedFunnel) { }
        });
    }

    private void scheduleRefresh(final Funnel funnel, final Activity activity, final BannerListener listener) {
        schedule(() -> {
            // A 320x50 view with 320x25 on screen gives 8000/16000 = 0.5, which meets the default
            // 0.5, so the banner is replaced.
            if (getVisibleRatio() >= refreshMinimumVisibilityRatio) {
                replaceBanner(funnel, activity, listener);
            } else {
                // Not visible enough, so wait another full interval: a check at 30 s that finds
                // 0.3 moves the next check to 60 s.
                scheduleRefresh(funnel, activity, listener);
            }
        }, refreshIntervalMilliseconds);
    }

    /**
     * Replaces any retry or refresh still pending: the banner's own refreshes report each load.
     */
    private void schedule(Runnable request, long delayMilliseconds) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(request, delayMilliseconds);
    }

    private void replaceBanner(Funnel funnel, Activity activity, BannerListener listener) {
        removeBannerAd();
        // The new funnel keeps the placement and is built with true as its second argument, unlike
        // the caller's funnel.
        createBanner(new Funnel(funnel.getPlacement(), true), activity, listener);
    }

    private double getVisibleRatio() {
        Rect visible = new Rect();
        // A missing, empty, hidden or fully off-screen view counts as 0 visible, so the refresh
        // keeps waiting; the size checks also keep the division below from dividing by zero.
        if (bannerView == null || bannerView.getWidth() == 0 || bannerView.getHeight() == 0
                || !bannerView.isShown() || !bannerView.getGlobalVisibleRect(visible)) {
            return 0;
        }
        return (double) visible.width() * visible.height() / (bannerView.getWidth() * bannerView.getHeight());
    }
}
