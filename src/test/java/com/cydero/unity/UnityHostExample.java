package com.cydero.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydero.ads.Placement;
import com.cydero.ads.listeners.IMediatorEventsListener;
import com.cydero.ads.networks.max.MaxMediator;
import com.cydero.ads.unity.UnityAdsManager;
import com.unity3d.player.UnityPlayerActivity;
import com.zenrevia.clipboard.Clipboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric builds the app from the manifest, the Unity player activity starts, and the
 * entry points are called the way the game's C# calls them. Run with -Dtest=UnityHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        Clipboard.SetClipboardText("Hello from the game");
        System.out.println("Clipboard.GetClipboardText() = " + Clipboard.GetClipboardText());
        System.out.println("getCurrentNetworkTypeImpl() = "
                + CyderoUnityApplication.getInstance().getCurrentNetworkTypeImpl());

        // At start the game hands in its MAX listener and initialises MAX.
        MaxMediator.setMediatorEventsListener(new IMediatorEventsListener() {
            @Override
            public void OnInitializationSucceeded() {
                System.out.println("MAX initialised: country " + MaxMediator.getCountry()
                        + ", GDPR consent " + MaxMediator.getGdprConsentStatus());
            }

            @Override
            public void OnInitializationFailure(String error) {
                System.out.println("MAX initialisation failed: " + error);
            }
        });
        MaxMediator.init("player-1", false, "[\"interstitial-unit\",\"rewarded-unit\"]", "[\"3:1,2\"]",
                "sdk-key", "{}", "floor_cpm", "{}", "{}");

        // The legacy ads start; their answers arrive as UnitySendMessage lines.
        UnityAdsManager.init(true, "", "");
        UnityAdsManager.putAdsUserId("player-1");
        UnityAdsManager.loadInterstitial(new Placement("level_end"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("UnityAdsManager.getAdsSDKVersion() = " + UnityAdsManager.getAdsSDKVersion());
        System.out.println("UnityAdsManager.isInterstitialAvailable() = " + UnityAdsManager.isInterstitialAvailable());
    }
}
