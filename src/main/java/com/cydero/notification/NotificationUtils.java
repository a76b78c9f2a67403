package com.cydero.notification;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * Helpers shared by the notification code.
 */
public class NotificationUtils {
    /**
     * The name of the raw resource holding the app's notification sound.
     */
    private final static String NOTIFICATION_SOUND_RESOURCE_NAME = "cydero_notification";

    /**
     * Returns the app's notification sound, the raw resource cydero_notification, as an
     * android.resource Uri, or null when the app has no such resource.
     */
    public static Uri getNotificationSoundUri(Context context) {
        int resourceId = context.getResources().getIdentifier(NOTIFICATION_SOUND_RESOURCE_NAME, "raw", context.getPackageName());
        if (resourceId == 0) {
            return null;
        }
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId);
    }
}
