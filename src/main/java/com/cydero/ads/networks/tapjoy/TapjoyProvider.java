/*
 * Serves offer walls from Tapjoy and forwards activity lifecycle, purchases and user identity to
 * its SDK. The first activity created starts a single SDK connect, shared across instances through
 * a static flag. Listeners added before the connect finishes wait in a static list and are told
 * the result. loadOfferWall creates a new placement and callback listener and requests content.
 * showOfferWall checks that placement before showing it. Changes to the userId or deviceToken
 * keywords reset the SDK user id. Purchase events arrive while registered with the IAP observer
 * and are sent on as a JSON purchase record.
 */
package com.cydero.ads.networks.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.cydero.ads.Ads;
import com.cydero.ads.funnel.Funnel;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.networks.tapjoy.listeners.TapjoyOfferWallListener;
import com.cydero.ads.offerwall.interfaces.OfferWallProvider;
import com.cydero.ads.offerwall.interfaces.OfferWallProviderLoadListener;
import com.cydero.ads.offerwall.interfaces.OfferWallProviderShowListener;
import com.cydero.ads.offerwall.interfaces.OfferwallOnConnectListener;
import com.cydero.ads.utils.EmptyActivityLifecycleCallbacks;
import com.cydero.ads.utils.Utils;
import com.cydero.ads.utils.iap.IapEventListener;
import com.cydero.ads.utils.iap.IapObserver;
import com.cydero.ads.utils.keywords.KeywordStore;
import com.cydero.ads.utils.keywords.KeywordStoreUpdateListener;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.models.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class TapjoyProvider extends EmptyActivityLifecycleCallbacks implements OfferWallProvider, KeywordStoreUpdateListener, IapEventListener
{
    /**
     * These keys name the fields of the purchase JSON built in getSkuDetails.
     */
    public static final String NAME = "tapjoy";
    public static final String PRODUCT_ID = "productId";
    public static final String TYPE = "type";
    public static final String PRICE = "price";
    public static final String PRICE_AMOUNT_MICROS = "price_amount_micros";
    public static final String PRICE_CURRENCY_CODE = "price_currency_code";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";

    /**
     * Static, so the connect runs once per process even if several providers exist, and again
     * only after a failure. Listeners wait in the shared list until that connect reports back.
     */
    private static boolean configured;
    /**
     * Shared by all instances and emptied after every success or failure notification, so a queued
     * listener hears one outcome.
     */
    private static List<OfferwallOnConnectListener> offerwallOnConnectListeners = new ArrayList<>();
    private final TapjoyConfig config;
    private final KeywordStore keywordStore;


    /**
     * Replaced on each load; showOfferWall attaches its show listener to the latest one.
     */
    private TapjoyOfferWallListener offerWallListener;
    /**
     * Null until the first loadOfferWall; each load replaces it with a new placement.
     */
    @Nullable private TJPlacement offerWallPlacement;
    @Nullable private Map<String,TJPlacement> contextualAdPlacementMap = new HashMap<>();

    public TapjoyProvider(TapjoyConfig config, KeywordStore keywordStore)
    {
        this.config = config;
        this.keywordStore = keywordStore;

        // Registers for keyword changes so that an updated userId or deviceToken reaches
        // setUserId.
        this.keywordStore.addUpdateListener(this);
    }

    protected void tapjoyConnect(final Context context)
    {
        // The connect gets the configured API key and an empty options table; the outcome comes
        // back through the listener below.
        Tapjoy.connect(context, config.apiKey, new Hashtable(), new TJConnectListener()
        {
            @Override
            public void onConnectSuccess()
            {
                // The user id is set before the queued listeners hear of the connect.
                setUserId();
                notifyListeners(context);
            }
            @Override
            public void onConnectFailure()
            {
                // Cleared so that the next created activity connects again.
                configured = false;
                // Queued listeners are told of the failure and then dropped, so they must add
                // themselves again to hear of a later connect.
                notifyFailure();
            }
        });
    }

    private void notifyFailure() {
        for (OfferwallOnConnectListener listener : offerwallOnConnectListeners){
            listener.onOfferwallConnectFailure();
        }
        offerwallOnConnectListeners.clear();
    }

    @Override
    public void loadOfferWall(Funnel funnel, Activity activity, OfferWallProviderLoadListener loadListener)
    {
        // A fresh id per load ties the request log to the entries that TapjoyOfferWallListener
        // writes for this attempt.
        String attemptId = UUID.randomUUID().toString();
        log(funnel, null, EventType.AD_LOAD_REQUESTED, AdLog.extra("attempt_id", attemptId));
        offerWallListener = new TapjoyOfferWallListener(funnel, attemptId, activity, loadListener);
        // The listener is built first because the placement takes it, and content results for this
        // load go to it.
        offerWallPlacement = new TJPlacement(activity, config.offerWallPlacement, offerWallListener);
        offerWallPlacement.requestContent();
    }

    @Override
    public boolean isOfferWallAvailable()
    {
        return offerWallPlacement != null && offerWallPlacement.isContentReady();
    }

    @Override
    public void showOfferWall(Funnel funnel, Activity activity, OfferWallProviderShowListener showListener)
    {
        log(null, funnel, EventType.AD_DISPLAY_REQUESTED);
        // The order of the checks matters. A missing placement gives SYSTEM_UNINITIALIZED. Content
        // that is not ready gives NO_FILL. Content that is ready but not available gives
        // NO_AD_READY. Only a placement that passes all three is shown.
        if (offerWallPlacement == null)
        {
            log(null, funnel, EventType.AD_DISPLAY_FAILED, AdLog.extra(AdFailureReason.SYSTEM_UNINITIALIZED));
            showListener.onFailure(AdFailureReason.SYSTEM_UNINITIALIZED);
        }
        else if (!shouldShow(offerWallPlacement))
        {
            log(null, funnel, EventType.AD_DISPLAY_FAILED, AdLog.extra(AdFailureReason.NO_FILL));
            showListener.onFailure(AdFailureReason.NO_FILL);
        }
        else if (offerWallPlacement.isContentAvailable())
        {
            // The show listener is attached before showContent, so the callbacks from showing
            // reach it.
            offerWallListener.setShowListener(funnel, activity, showListener);
            // The will-display entry carries both the load funnel from the listener and this show
            // funnel.
            log(offerWallListener.getLoadFunnel(), funnel, EventType.AD_WILL_DISPLAY);
            offerWallPlacement.showContent();
        }
        else
        {
            log(null, funnel, EventType.AD_DISPLAY_FAILED, AdLog.extra(AdFailureReason.NO_AD_READY));
            showListener.onFailure(AdFailureReason.NO_AD_READY);
        }
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        Tapjoy.onActivityStop(activity);
        // Purchase listening is dropped on each activity stop and added again on each start.
        IapObserver.getInstance().removeIapEventListener(this);
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        Tapjoy.onActivityStart(activity);
        IapObserver.getInstance().addIapEventListener(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        // The flag is set before connecting, so later created activities skip this block. A
        // connect failure clears the flag, and the next created activity retries.
        if (!configured)
        {
            configured = true;
            tapjoyConnect(activity);
            Tapjoy.setDebugEnabled(Ads.getIsDebug());
            IapObserver.getInstance().addIapEventListener(this);
        }
    }

    @Override
    public AdNetwork network()
    {
        return AdNetwork.Tapjoy;
    }

    @Override
    public void onKeywordStoreUpdate(String key)
    {
        // Only these two keys affect the SDK user id; other keys are ignored.
        if ("userId".equals(key) || "deviceToken".equals(key))
        {
            setUserId();
        }
    }

    public static AdFailureReason getFailureReason(TJError tjError)
    {
        // The switch has only a default case, so every error code maps to UNSPECIFIED.
        switch (tjError.code)
        {
            default:
                return AdFailureReason.UNSPECIFIED;
        }
    }

    private boolean shouldShow(@Nullable TJPlacement placement)
    {
        // This applies the same test as isOfferWallAvailable.
        return placement != null && placement.isContentReady();
    }

    private void setUserId()
    {
        String userId = keywordStore.getString("userId");
        String deviceToken = keywordStore.getString("deviceToken");
        // Without a user id the SDK id is left unchanged; the device token, possibly null, is only
        // combined with a present user id.
        if (userId != null)
        {
            Tapjoy.setUserID(Utils.identifierString(userId, deviceToken));
        }
    }

    @Override
    public void addOfferwallOnConnectListener(OfferwallOnConnectListener newListener)
    {
        // A listener added after the connect succeeded hears of it at once.
        if (Tapjoy.isConnected())
        {
            // A late listener gets the current activity as its context rather than the one the
            // connect started with.
            newListener.onOfferwallConnectSuccessful(Ads.getCurrentActivity());
            return;
        }
        offerwallOnConnectListeners.add(newListener);
    }

    private void notifyListeners(Context context)
    {
        for (OfferwallOnConnectListener listener : offerwallOnConnectListeners)
        {
            // Queued listeners get the context the connect was started with, which is the activity
            // whose creation triggered it.
            listener.onOfferwallConnectSuccessful(context);
        }
        offerwallOnConnectListeners.clear();
    }

    @SafeVarargs
    private final void log(Funnel loadFunnel, Funnel showFunnel, EventType eventType, Pair<String, Object>... extras)
    {
        AdLog.log(loadFunnel, showFunnel, SystemLayer.PROVIDER, AdNetwork.Tapjoy, AdType.OFFERWALL, eventType, extras);
    }

    @Override
    public void reportIapEvent(String storeSku, String gameSku, int amountUSCents, String currencyCode)
    {
        JSONObject jsonObj;
        try
        {
            jsonObj = getSkuDetails(storeSku, gameSku, amountUSCents, currencyCode);
        }
        catch (JSONException e)
        {
            // If the JSON cannot be built, the error message is logged with no network or ad type
            // and the purchase is not tracked.
            AdLog.log(null, null, SystemLayer.PROVIDER, AdNetwork.None, AdType.NONE, EventType.NONE, new Pair<String, Object>("Error", e.getMessage()));
            return;
        }

        // Only the purchase JSON is passed; the other three arguments are null.
        Tapjoy.trackPurchase(jsonObj.toString(), null, null, null);
    }

    @NotNull
    private JSONObject getSkuDetails(String storeSku, String gameSku, int amountUSCents, String currencyCode) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(PRODUCT_ID, storeSku);
        obj.put(TYPE, "inapp");
        // Cents become dollars as a float for the price text: 100 cents gives price "$1.0". The
        // micros are counted from the cents, so they stay exact: 100 cents give 1000000. The
        // dollar sign is added whatever currencyCode holds.
        float purchasePriceInDollars = amountUSCents / 100f;
        obj.put(PRICE, "$" + purchasePriceInDollars);
        obj.put(PRICE_AMOUNT_MICROS, amountUSCents * 10000L);
        obj.put(PRICE_CURRENCY_CODE, currencyCode);
        // The title carries the game SKU, while the product id carries the store SKU.
        obj.put(TITLE, gameSku);
        obj.put(DESCRIPTION, "");
        return obj;
    }
}
