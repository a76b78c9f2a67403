/*
 * Bridges a Unity game to the Ads SDK. Static entry points called from the game forward requests
 * to Ads on the Unity activity's UI thread. SDK listener callbacks become
 * UnitySupport.invokeSendMessage calls to the "AdsManager" receiver, each carrying a handler name
 * and a string payload. init must run first: it captures UnityPlayer.currentActivity, registers
 * loggers and the offer wall connect listener, starts Ads, flushes keywords queued by
 * putAdsKeyword, and only then sets the initialized flag. Until the flag is set, each ad call at
 * once answers with a SYSTEM_UNINITIALIZED failure message. The banner calls share one layout:
 * setBannerLayout builds it, and showBanner and hideBanner reuse it.
 */
package com.cydero.ads.unity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydero.ads.Ads;
import com.cydero.ads.BannerListener;
import com.cydero.ads.IncentivizedLoadListener;
import com.cydero.ads.IncentivizedShowListener;
import com.cydero.ads.InterstitialLoadListener;
import com.cydero.ads.InterstitialShowListener;
import com.cydero.ads.OfferWallLoadListener;
import com.cydero.ads.OfferWallShowListener;
import com.cydero.ads.Placement;
import com.cydero.ads.banner.interfaces.AdBanner;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.offerwall.interfaces.OfferwallOnConnectListener;
import com.cydero.ads.utils.logging.AdLog;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Unity Ads Manager
 */
public class UnityAdsManager {
    private static final String TAG = UnityAdsManager.class.getSimpleName();
    /**
     * Every message sent back to the game names this one receiver, paired with one of the handler
     * names below. Renaming a constant changes the handler name the game receives for that event.
     */
    private static final String unityManagingGameObjectName = "AdsManager";
    private static final String managingMethodNameInterstitialReady = "HandleInterstitialReady";
    private static final String managingMethodNameInterstitialLoadFailed = "HandleInterstitialLoadFailed";
    private static final String managingMethodNameInterstitialFinished = "HandleInterstitialFinished";
    private static final String managingMethodNameInterstitialShowFailed = "HandleInterstitialShowFailed";
    private static final String managingMethodNameInterstitialShown = "HandleInterstitialShown";
    private static final String managingMethodNameIncentivizedReady = "HandleRewardedReady";
    private static final String managingMethodNameIncentivizedLoadFailed = "HandleRewardedLoadFailed";
    private static final String managingMethodNameIncentivizedFinished = "HandleRewardedFinished";
    private static final String managingMethodNameIncentivizedShowFailed = "HandleRewardedShowFailed";
    private static final String managingMethodNameIncentivizedRewarded = "HandleRewardedReward";
    private static final String managingMethodNameIncentivizedShown = "HandleRewardedShown";
    private static final String managingMethodNameOfferWallReady = "HandleOfferWallReady";
    private static final String managingMethodNameOfferWallLoadFailed = "HandleOfferWallLoadFailed";
    private static final String managingMethodNameOfferWallFinished = "HandleOfferWallFinished";
    private static final String managingMethodNameOfferWallShown = "HandleOfferWallShown";
    private static final String managingMethodNameOfferWallShowFailed = "HandleOfferWallShowFailed";
    private static final String managingMethodNameOfferWallInitSuccess = "HandleOfferWallInitSuccess";
    private static final String managingMethodNameOfferWallInitFailure = "HandleOfferWallInitFailure";
    private static final String managingMethodNameBannerInitialized = "HandleBannerInitialized";
    private static final String managingMethodNameBannerAdLoaded = "HandleBannerReady";
    private static final String managingMethodNameBannerAdLoadFailed = "HandleBannerFailed";
    /**
     * This is volatile because it is written inside the UI-thread runnable of init and read on
     * whatever thread calls into this class. It becomes true only after the keyword queue is
     * flushed.
     */
    private static volatile boolean isInitialized = false;
    /**
     * This is captured once by init and never replaced. Every later runOnUiThread post and view
     * lookup goes through it.
     */
    private static Activity unityActivity;
    /**
     * The banner container and its position are created in setBannerLayout and replaced on each
     * call. They are read by showBanner and hideBanner.
     */
    private static FrameLayout bannerLayout;
    private static FrameLayout.LayoutParams bannerLayoutParams;
    /**
     * Keywords put before init finishes are held here, under this map's own lock. A repeated key
     * overwrites the earlier value, so only the last value per key reaches Ads.
     */
    private static final Map<String, Object> keywordsPendingInit = new HashMap<String, Object>();
    /**
     * This is the placement recorded by the latest setBannerLayout run. showBanner passes it to
     * the SDK.
     */
    private static Placement bannerPlacement;
    /**
     * This wrapper is set when the SDK places a banner. hideBanner destroys it, which also hides
     * the layout.
     */
    private static AdBanner loadedAdBanner;

    /**
     * Does nothing if the flag is already set. If no Unity activity is current, it only logs a
     * warning, the flag stays false, and every later ad call reports SYSTEM_UNINITIALIZED.
     * Otherwise all setup is posted to the UI thread, so this returns before Ads.init has run.
     */
    public static void init(final boolean debugBuild, final String bannerAdUnitId, final String interstitialAdUnitId) {
        if (!isInitialized) {
            unityActivity = UnityPlayer.currentActivity;
            if (unityActivity == null) {
                Log.w(TAG, "Attempt to initialize Ads SDK for Unity when the main activity isn't active - Ads are disabled.");
            } else {
                // The order inside this runnable puts both loggers and the offer wall listener in
                // place before Ads.init is called. The flag is set last.
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Register the Unity ad logger.
                        AdLog.registerAdLogger(new UnityAdLogger());
                        // Register callback for Breadcrumb.
                        AdLog.registerAdLogger(new UnityBreadcrumbLogger());

                        // Add offer wall connect listener
                        Ads.addOfferwallOnConnectListener(new OfferwallOnConnectListener() {
                            @Override
                            public void onOfferwallConnectSuccessful(Context context) {
                                // The offer wall connect outcome reaches the game with an empty
                                // payload: success and failure are told apart only by handler
                                // name.
                                UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferWallInitSuccess, "");
                            }

                            @Override
                            public void onOfferwallConnectFailure() {
                                UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferWallInitFailure, "");
                            }
                        });

                        // bannerAdUnitId and interstitialAdUnitId go to the SDK unchanged,
                        // together with the debug flag.
                        Ads.init(unityActivity, debugBuild, bannerAdUnitId, interstitialAdUnitId);

                        // Put any keywords we collected before initialization.
                        synchronized (keywordsPendingInit) {
                            // Only String and Integer values are forwarded; a queued value of any
                            // other type, or null, is skipped without notice. The map is not
                            // cleared here, but once the flag is true putAdsKeyword no longer adds
                            // to it.
                            for (final Map.Entry<String, Object> entry : keywordsPendingInit.entrySet()) {
                                if (entry.getValue() instanceof String) {
                                    Ads.putKeyword(entry.getKey(), (String) entry.getValue());
                                } else if (entry.getValue() instanceof Integer) {
                                    Ads.putKeyword(entry.getKey(), (Integer) entry.getValue());
                                }
                            }

                            // Set only after the queue is flushed, and under its lock, so
                            // putAdsKeyword keeps queuing until the SDK has received the earlier
                            // keywords and queues nothing after the flush.
                            isInitialized = true;
                        }
                    }
                });
            }
        }
    }

    // Returns the version of the contained Ads SDK.
    public static String getAdsSDKVersion() {
        // This needs no initialization and runs on the caller's thread.
        return Ads.getAdsSDKVersion();
    }

    // Returns whether the system is already initialized.
    private static boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Before init completes, the pair is queued. After that, it is forwarded at once on the
     * calling thread. In both cases only String and Integer values ever reach Ads.putKeyword. For
     * example, putAdsKeyword("level", 5) before init stores 5, and init later calls the Integer
     * overload.
     */
    public static void putAdsKeyword(String key, Object val) {
        // Locked as a whole, so a keyword is never queued after init has flushed the queue.
        synchronized (keywordsPendingInit) {
            if (!isInitialized) {
                keywordsPendingInit.put(key, val);
            } else {
                if (val instanceof String) {
                    Ads.putKeyword(key, (String) val);
                } else if (val instanceof Integer) {
                    Ads.putKeyword(key, (Integer) val);
                }
            }
        }
    }

    public static void putAdsUserId(String userId) {
        // The fixed key "userId" goes through the same queue-or-forward path, so it may be sent
        // before or after init.
        putAdsKeyword("userId", userId);
    }

    public static void putAdsDeviceToken(String deviceToken) {
        putAdsKeyword("deviceToken", deviceToken);
    }

    /**
     * Both key and value are prefixed with the network name. For example, networkName "net" with
     * birthday "2000-01-01" puts key "net:birthday" with value "net:2000-01-01".
     */
    public static void putAdsBirthday(String networkName, String birthday) {
        String birthdayKey = networkName + ":birthday";
        String birthdayVal = networkName + ":" + birthday;
        putAdsKeyword(birthdayKey, birthdayVal);
    }

    /**
     * The age is sent as text inside a prefixed string. For example, networkName "net" and age 30
     * give key "net:age" and value "net:30", handled by the String branch of putAdsKeyword.
     */
    public static void putAdsAge(String networkName, int age) {
        String ageKey = networkName + ":age";
        String ageVal = networkName + ":" + age;
        putAdsKeyword(ageKey, ageVal);

        // Mopub has a special case, so keep and eye on that as well.
        if (networkName.equalsIgnoreCase("mopub")) {
            // Here the age goes in as an Integer under the unprefixed key "m_age", so it takes the
            // Integer overload of Ads.putKeyword.
            putAdsKeyword("m_age", age);
        }
    }

    /**
     * This follows the same prefix scheme as age. For example, networkName "net" and gender "F"
     * give key "net:gender" and value "net:F".
     */
    public static void putAdsGender(String networkName, String gender) {
        String genderKey = networkName + ":gender";
        String genderVal = networkName + ":" + gender;
        putAdsKeyword(genderKey, genderVal);

        // Mopub has a special case, so keep and eye on that as well.
        if (networkName.equalsIgnoreCase("mopub")) {
            // Only "m" or "f", in any case, produce the extra "m_gender" key, and the value is
            // normalized to lower case. Any other gender string adds nothing beyond the prefixed
            // key.
            if (gender.equalsIgnoreCase("m")) {
                putAdsKeyword("m_gender", "m");
            } else if (gender.equalsIgnoreCase("f")) {
                putAdsKeyword("m_gender", "f");
            }
        }
    }

    /**
     * The boolean is written as "true" or "false" after the prefix. For example, networkName "net"
     * with tracking on gives "net:true" under "net:locationTracking".
     */
    public static void putAdsLocationTracking(String networkName, boolean isEnabled) {
        String locationTrackingKey = networkName + ":locationTracking";
        String locationTrackingVal = networkName + ":" + isEnabled;
        putAdsKeyword(locationTrackingKey, locationTrackingVal);
    }

    /**
     * The SDK query runs on the UI thread while the caller waits up to one second. A timeout,
     * interruption or exception in the query all yield false, so false can also mean "no answer in
     * time". If called from the UI thread itself, runOnUiThread runs the task immediately and get
     * returns without waiting.
     */
    public static boolean isIncentivizedAvailable(final String adUnitId) {
        // Invoke method on UI thread and block for return value.
        FutureTask<Boolean> futureTask = new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Ads.isIncentivizedAvailable(adUnitId);
            }
        });
        unityActivity.runOnUiThread(futureTask);
        boolean result = false;
        try {
            // A UI thread that stays busy longer than one second makes this return false even when
            // an ad is available.
            result = futureTask.get(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            result = false;
        } catch (ExecutionException e) {
            result = false;
        } catch (TimeoutException e) {
            result = false;
        }
        return result;
    }

    /**
     * This uses the same blocking hand-off as isIncentivizedAvailable, with the same one-second
     * limit and false on any failure.
     */
    public static boolean isInterstitialAvailable() {
        // Invoke method on UI thread and block for return value.
        FutureTask<Boolean> futureTask = new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Ads.isInterstitialAvailable();
            }
        });
        unityActivity.runOnUiThread(futureTask);
        boolean result = false;
        try {
            result = futureTask.get(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            result = false;
        } catch (ExecutionException e) {
            result = false;
        } catch (TimeoutException e) {
            result = false;
        }
        return result;
    }

    /**
     * This uses the same blocking hand-off and one-second limit. Note that the SDK method spells
     * it OfferWall while this method spells it Offerwall.
     */
    public static boolean isOfferwallAvailable() {
        // Invoke method on UI thread and block for return value.
        FutureTask<Boolean> futureTask = new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Ads.isOfferWallAvailable();
            }
        });
        unityActivity.runOnUiThread(futureTask);
        boolean result = false;
        try {
            result = futureTask.get(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            result = false;
        } catch (ExecutionException e) {
            result = false;
        } catch (TimeoutException e) {
            result = false;
        }
        return result;
    }

    /**
     * This is forwarded directly on the calling thread with no initialization check, unlike the ad
     * calls below.
     */
    public static void trackIap(String productSku, String product, int priceCentsUsd, String currency) {
        Ads.trackIap(productSku, product, priceCentsUsd, currency);
    }

    /*
    *  Interstitial Methods
    * */
    public static void loadInterstitial(final Placement placement) {
        // When uninitialized, the failure message is sent right away on the caller's thread and
        // the SDK is never called. The game gets the same handler as for a real load failure, told
        // apart only by the reason string.
        if (!isInitialized()) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialLoadFailed, AdFailureReason.SYSTEM_UNINITIALIZED.toString());
        } else {
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Ads.loadInterstitialOpportunityReached(placement, true, new InterstitialLoadListener() {
                        @Override
                        public void onInterstitialReady() {
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialReady, "");
                        }

                        @Override
                        public void onFailure(AdFailureReason failure) { // Handles onFailure for the listeners of loadInterstitial.
                            // The payload is the failure reason's toString, the same kind of
                            // string sent for SYSTEM_UNINITIALIZED.
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialLoadFailed, failure.toString());
                        }
                    });
                }
            });
        }
    }

    public static void showInterstitial(final Placement placement) {
        if (!isInitialized()) {
            // The uninitialized case goes to the show-failed handler, not the load-failed one.
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialShowFailed, AdFailureReason.SYSTEM_UNINITIALIZED.toString());
        } else {
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Ads.showInterstitialOpportunityReached(placement, true, new InterstitialShowListener() {
                        @Override
                        public void onInterstitialShown() {
                            // Shown and finished both carry empty payloads, so the game sees them
                            // as separate handler calls.
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialShown, "");
                        }

                        @Override
                        public void onInterstitialFinished() {
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialFinished, "");
                        }

                        @Override
                        public void onFailure(AdFailureReason failure) { // Handles onFailure for the listeners of showInterstitial.
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialShowFailed, failure.toString());
                        }
                    });
                }
            });
        }
    }

    /*
    *  Incentivized Methods
    * */
    public static void loadIncentivized(final Placement placement, final String adUnitId) {
        // Incentivized calls carry an ad unit id besides the placement. The id is passed to the
        // SDK as given.
        if (!isInitialized()) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameIncentivizedLoadFailed, AdFailureReason.SYSTEM_UNINITIALIZED.toString());
        } else {
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Ads.loadIncentivizedOpportunityReached(placement, true, adUnitId, new IncentivizedLoadListener() {
                        @Override
                        public void onIncentivizedReady(String slot) {
                            // The ready message carries the slot string from the SDK as its
                            // payload.
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameIncentivizedReady, slot);
                        }

                        @Override
                        public void onFailure(String slot, AdFailureReason failure) { // Handles onFailure for the listeners of loadIncentivized.
                            // The payload here is the slot, not the failure reason. The
                            // uninitialized path above, by contrast, sends the reason string to
                            // this same handler.
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameIncentivizedLoadFailed, slot);
                        }
                    });
                }
            });

        }
    }

    public static void showIncentivized(final Placement placement, final String adUnitId) {
        if (!isInitialized()) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameIncentivizedShowFailed, AdFailureReason.SYSTEM_UNINITIALIZED.toString());
        } else {
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike the load path, this SDK call takes the ad unit id but no boolean
                    // flag.
                    Ads.showIncentivizedAd(placement, adUnitId, new IncentivizedShowListener() {
                        @Override
                        public void onIncentivizedShown(String slot) {
                            // The slot given to shown and finished is not forwarded, so both
                            // payloads are empty.
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameIncentivizedShown, "");
                        }

                        @Override
                        public void onIncentivizedFinished(String slot) {
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameIncentivizedFinished, "");
                        }

                        @Override
                        public void onIncentivizedRewarded() {
                            // The reward event has no slot argument and sends an empty payload.
                            // The game learns of the reward only through this handler name.
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameIncentivizedRewarded, "");
                        }

                        @Override
                        public void onFailure(String slot, AdFailureReason failure) { // Handles onFailure for the listeners of showIncentivized.
                            // Show failures send the reason string, unlike load failures, which
                            // send the slot.
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameIncentivizedShowFailed, failure.toString());
                        }
                    });
                }
            });
        }
    }

    /**
     * The expired and reached notices give the game no success message: only the uninitialized
     * case produces one, on the show-failed handler. The SDK call takes the placement alone.
     */
    public static void showIncentivizedOpportunityExpired(final Placement placement, final String adUnitId) {
        if (!isInitialized()) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameIncentivizedShowFailed, AdFailureReason.SYSTEM_UNINITIALIZED.toString());
        } else {
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Ads.showIncentivizedOpportunityExpired(placement);
                }
            });
        }
    }

    /**
     * This uses the same pattern as the expired notice: placement only, with a message only when
     * uninitialized.
     */
    public static void showIncentivizedOpportunityReached(final Placement placement, final String adUnitId) {
        if (!isInitialized()) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameIncentivizedShowFailed, AdFailureReason.SYSTEM_UNINITIALIZED.toString());
        } else {
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Ads.showIncentivizedOpportunityReached(placement);
                }
            });
        }
    }

    /*
    *  Offer Wall Methods
    * */

    public static void loadOfferWall(final Placement placement) {
        // This has the same structure as loadInterstitial, reporting to the offer wall handlers.
        if (!isInitialized()) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferWallLoadFailed, AdFailureReason.SYSTEM_UNINITIALIZED.toString());
        } else {
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Ads.loadOfferWallOpportunityReached(placement, true, new OfferWallLoadListener() {
                        @Override
                        public void onOfferWallReady() {
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferWallReady, "");
                        }

                        @Override
                        public void onFailure(AdFailureReason failure) { // Handles onFailure for the listeners of loadOfferwall.
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferWallLoadFailed, failure.toString());
                        }
                    });
                }
            });
        }
    }

    public static void showOfferWall(final Placement placement) {
        if (!isInitialized()) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferWallShowFailed, AdFailureReason.SYSTEM_UNINITIALIZED.toString());
        } else {
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The show call takes no boolean flag. Shown, finished and failure each map to
                    // their own handler.
                    Ads.showOfferWall(placement, new OfferWallShowListener() {
                        @Override
                        public void onOfferWallShown() {
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferWallShown, "");
                        }

                        @Override
                        public void onFailure(AdFailureReason failure) { // Handles onFailure for the listeners of showOfferwall.
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferWallShowFailed, failure.toString());
                        }

                        @Override
                        public void onOfferWallFinished() {
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferWallFinished, "");
                        }
                    });
                }
            });
        }
    }

    /**
     * These two notices report nothing back except the uninitialized case, on the offer wall
     * show-failed handler.
     */
    public static void showOfferWallOpportunityReached(final Placement placement) {
        if (!isInitialized()) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferWallShowFailed, AdFailureReason.SYSTEM_UNINITIALIZED.toString());
        } else {
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Ads.showOfferWallOpportunityReached(placement);
                }
            });
        }
    }

    public static void showOfferWallOpportunityExpired(final Placement placement) {
        if (!isInitialized()) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferWallShowFailed, AdFailureReason.SYSTEM_UNINITIALIZED.toString());
        } else {
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Ads.showOfferWallOpportunityExpired(placement);
                }
            });
        }
    }

    /*
    *  Banner Methods
    * */

    public static void setBannerLayout(final Placement placement, final int x, final int y, final int width, final int height) {
        // The uninitialized case is reported on the banner failed handler, because there is no
        // separate layout-failure handler. All view work happens on the UI thread.
        if (!isInitialized()) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameBannerAdLoadFailed, AdFailureReason.SYSTEM_UNINITIALIZED.toString());
        } else {
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Remove the previous banner layout from the content view.
                    if (bannerLayout != null) {
                        // The old container is detached first so that repeated calls replace the
                        // banner area instead of stacking layouts in the content view.
                        ViewGroup contentView = unityActivity.findViewById(android.R.id.content);
                        contentView.removeView(bannerLayout);
                    }

                    // Get the layout inflator & resources from the unity activity
                    LayoutInflater layoutInflater = unityActivity.getLayoutInflater();
                    Resources resources = unityActivity.getResources();
                    String packageName = unityActivity.getPackageName();

                    // Retrieve the correct layout from the resource
                    int identifier = resources.getIdentifier("banner_ad_layout", "layout", packageName);

                    // Inflate the banner layout
                    bannerLayout = (FrameLayout) layoutInflater.inflate(identifier, null);
                    // add the correct layout parameters
                    bannerLayoutParams = new FrameLayout.LayoutParams(width, height);
                    // With TOP gravity, leftMargin and topMargin act as pixel offsets from the
                    // top-left of the content view. For example, x=0, y=100, width=320, height=50
                    // gives a 320x50 box starting 100 pixels down.
                    bannerLayoutParams.gravity = Gravity.TOP;
                    bannerLayoutParams.leftMargin = x;
                    bannerLayoutParams.topMargin = y;
                    bannerLayoutParams.bottomMargin = bannerLayoutParams.rightMargin = 0;

                    // add the new view and hide the frame layout
                    unityActivity.addContentView(bannerLayout, bannerLayoutParams);
                    // The container starts invisible and only becomes visible in onBannerLoaded of
                    // showBanner.
                    bannerLayout.setVisibility(View.INVISIBLE);

                    // The placement is stored only after the view is added, for showBanner to use.
                    bannerPlacement = placement;
                }
            });
        }

    }

    public static void showBanner() {
        // Both checks run on the caller's thread. bannerLayout is assigned inside the
        // setBannerLayout runnable, so a showBanner made before that runnable has run also takes
        // this path. It reports SYSTEM_UNINITIALIZED even when only the layout is missing.
        if (!isInitialized() || bannerLayout == null) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameBannerAdLoadFailed, AdFailureReason.SYSTEM_UNINITIALIZED.toString());
        } else {
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SDK receives the container to fill, along with the placement stored by
                    // setBannerLayout.
                    Ads.bannerOpportunityReached(bannerPlacement, true, unityActivity, bannerLayout, new BannerListener() {

                        @Override
                        public void onBannerPlaced(final AdBanner adBanner) {
                            // Wrap the banner so destroying it also hides the layout
                            loadedAdBanner = new AdBanner() {
                                @Override
                                public void destroy() {
                                    adBanner.destroy();
                                    bannerLayout.setVisibility(View.INVISIBLE);
                                }
                            };
                            bannerLayout.invalidate();
                        }

                        @Override
                        public void onBannerLoaded() {
                            // Show the banner ad layout
                            bannerLayout.setVisibility(View.VISIBLE);
                            bannerLayout.invalidate();
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameBannerAdLoaded, "");
                        }

                        @Override
                        public void onFailure(AdFailureReason adLoadFailureReason) {
                            // On failure the container is hidden again and the reason string is
                            // sent.
                            bannerLayout.setVisibility(View.INVISIBLE);
                            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameBannerAdLoadFailed, adLoadFailureReason.toString());
                        }
                    });
                }
            });
        }
    }

    public static void hideBanner() {
        // This uses the same guard as showBanner, and the same failed handler with
        // SYSTEM_UNINITIALIZED when the layout is missing.
        if (!isInitialized() || bannerLayout == null) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameBannerAdLoadFailed, AdFailureReason.SYSTEM_UNINITIALIZED.toString());
        } else {
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SDK banner is removed first, then the wrapper, if any, is destroyed,
                    // which sets the container INVISIBLE. The final GONE also frees the space in
                    // the layout. loadedAdBanner keeps its value afterwards.
                    Ads.removeBannerAd();
                    if (loadedAdBanner != null) {
                        loadedAdBanner.destroy();
                    }
                    // Hide the banner ad layout
                    bannerLayout.setVisibility(View.GONE);
                }
            });
        }
    }
}
