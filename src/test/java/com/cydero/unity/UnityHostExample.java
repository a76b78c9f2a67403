package com.cydero.unity;

import android.os.Looper;

import com.cydero.ads.Placement;
import com.cydero.ads.unity.UnityAdsManager;
import com.unity3d.player.UnityPlayerActivity;
import com.zenrevia.clipboard.Clipboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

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

        // The legacy ads start; their answers arrive as UnitySendMessage lines.
        UnityAdsManager.init(true, "", "");
        UnityAdsManager.putAdsUserId("player-1");
        UnityAdsManager.loadInterstitial(new Placement("level_end"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("UnityAdsManager.getAdsSDKVersion() = " + UnityAdsManager.getAdsSDKVersion());
        System.out.println("UnityAdsManager.isInterstitialAvailable() = " + UnityAdsManager.isInterstitialAvailable());
    }
}
