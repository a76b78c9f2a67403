package com.cydero.ads.unity;

import com.unity3d.player.UnityPlayer;

/**
 * Sends answers to the game's objects in Unity.
 */
public final class UnitySupport {
    private UnitySupport() {}

    public static void invokeSendMessage(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
