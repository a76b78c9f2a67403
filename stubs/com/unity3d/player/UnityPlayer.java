package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player (the engine is not rebuilt here): holds the game's activity and keeps
 * and prints every message the Java side sends to the game's objects.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent, in order: {game object, method, text}. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String text) {
        sentMessages.add(new String[] {gameObject, method, text});
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + text + ")");
    }
}
