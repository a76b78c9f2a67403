/*
 * Lets Unity code set and read plain-text clipboard contents through Android's ClipboardManager,
 * always touching it on the activity's UI thread. Setting posts the work and returns at once, so
 * the clip may not be set yet when the call returns. Reading posts a FutureTask and blocks the
 * caller until the UI thread has run it.
 */
package com.zenrevia.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Clipboard {
    public static void SetClipboardText(String clipboardText) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(
                new Runnable() {
                    public void run() {

                        ClipData.Item item = new ClipData.Item(clipboardText);
                        String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                        // The clip carries a single item labelled "text_data" with the plain-text
                        // MIME type.
                        ClipData clipData = new ClipData(
                                new ClipDescription("text_data",mimeTypes),item
                        );

                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(
                                Context.CLIPBOARD_SERVICE
                        );
                        clipboard.setPrimaryClip(clipData);
                    }
                }
        );
    }

    public static String GetClipboardText() {
        final Activity activity = UnityPlayer.currentActivity;
        String text = "";
        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws Exception {
                ClipboardManager clipboard = (ClipboardManager)
                        activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData primaryClip = clipboard.getPrimaryClip();
                if(primaryClip != null) {
                    // Only the first item is read; if its text is null, toString throws inside
                    // call().
                    return primaryClip.getItemAt(0).getText().toString();
                }
                return "";
            }
        };
        FutureTask<String> futureTask = new FutureTask<String>(callable);
        activity.runOnUiThread(futureTask);
        try {
            // Blocks until the UI thread runs the task; an exception thrown in call() arrives here
            // wrapped, so any failure, including a null item text, yields "".
            text = futureTask.get();
        } catch (Exception e) {
            text = "";
        }
        return text;
    }
}
