package com.cydero.unity;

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
    }
}
