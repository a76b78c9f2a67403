package com.cydero.notification.channels;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cydero.notification.NotificationUtils;
import com.cydero.notification.models.PayloadData;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Builds Android notification channels from code and from the raw notification_channels JSON
 * resource. Any channel id that can't be resolved falls back to the cydero_remote general
 * channel.
 */
public class NotificationChannelsUtils {
    /**
     * The resource name for the generic string.
     */
    private final static String DEFAULT_NOTIFICATIONS_RESOURCE_GENERAL_CHANNEL_NAME = "sp_notification_remote_channel_name";

    /**
     * The remote notification channel.
     */
    private final static String GENERAL_NOTIFICATION_CHANNEL = "cydero_remote";

    /**
     * Key read from push JSON payloads to choose the channel.
     */
    public final static String PAYLOAD_CHANNEL_ID = "channelId";

    private static Gson gson;

    // Create the Notification Channels
    public static String createNotificationChannel(Context context, CyderoNotificationChannel channel, NotificationManagerCompat notificationManager) {
        if (context == null || channel == null) {
            return null;
        }

        try {
            if (notificationManager == null) {
                Log.w("[NOTIFICATION-SDK]", "Notification manager is null");
                return null;
            }

            // Mandatory Channel ID and Channel Name.
            if (TextUtils.isEmpty(channel.getId()) || TextUtils.isEmpty(channel.getName())) {
                Log.w("[NOTIFICATION-SDK]", "Invalid Notification Channel. Name and Id are mandatory to create a Notification Channel.");
                return null;
            }

            // Name and description may be string resource names; they are shown localized when
            // such a resource exists.
            String name = GetLocalizedString(channel.getName(), context);
            String description = GetLocalizedString(channel.getDescription(), context);

            NotificationChannel notificationChannel = new NotificationChannel(channel.getId(), name, channel.getImportance());

            if (!TextUtils.isEmpty(description)) {
                notificationChannel.setDescription(description);
            }

            if (channel.isEnableLights()) {
                notificationChannel.enableLights(true);
                // The light color is only set when lights are enabled.
                notificationChannel.setLightColor(channel.getLightColor());
            }

            if (channel.isEnableVibration()) {
                notificationChannel.enableVibration(true);
                // A missing or empty pattern keeps the system default vibration.
                if ((channel.getVibrationPattern() != null) && (channel.getVibrationPattern().length != 0)) {
                    notificationChannel.setVibrationPattern(channel.getVibrationPattern());
                }
            }

            if (!TextUtils.isEmpty(channel.getGroupId())) {
                // The group is created with the raw channel name, not the localized one. Channels
                // sharing a group id all create the same group again.
                notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(channel.getGroupId(), channel.getName()));
                notificationChannel.setGroup(channel.getGroupId());
            }

            notificationChannel.setLockscreenVisibility(channel.getLockscreenVisibility());
            notificationChannel.setBypassDnd(channel.isBypassDnd());
            notificationChannel.setShowBadge(channel.isShowBadge());

            // When the app has a notification sound, it is set on every channel this method
            // creates.
            Uri soundResourceUri = NotificationUtils.getNotificationSoundUri(context);
            if (soundResourceUri != null) {
                notificationChannel.setSound(soundResourceUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            }

            // Android applies only name and description changes when a channel with an existing id
            // is created again. Importance, sound, lights and vibration stay as first registered.
            notificationManager.createNotificationChannel(notificationChannel);
            return channel.getId();
        } catch (Throwable t) {
            Log.w("[NOTIFICATION-SDK]", "Failed to create notification channel.");
            return null;
        }
    }


    /**
     * Create notification channels for Android O and higher.
     */
    public static void createNotificationChannels(Context context) {
        // Channels exist only from Android O; on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);

            Resources resources = context.getResources();

            // Check if the old local channel exists. If it does, delete it
            if (manager.getNotificationChannel("cydero_local") != null) {
                manager.deleteNotificationChannel("cydero_local");
            }

            int resourceId = resources.getIdentifier(DEFAULT_NOTIFICATIONS_RESOURCE_GENERAL_CHANNEL_NAME, "string", context.getPackageName());
            // Falls back to a fixed English name when the app defines no
            // sp_notification_remote_channel_name string.
            String generalChannelName = resourceId != 0 ? resources.getString(resourceId) : "General notifications";
            createNotificationChannel(context, new CyderoNotificationChannel(GENERAL_NOTIFICATION_CHANNEL, generalChannelName), manager);
            // Runs after the general channel exists, so a config entry reusing cydero_remote only
            // updates its name and description.
            configureNotificationChannels(context, manager);
        }
    }

    /**
     * Gets the channel ID for a given payload. If the channel ID specified in the payload is null or empty, this
     * method will return the default channel ID. If the channel ID is non null or empty but does not actually exist
     * then, we print a warning and return the default channel, otherwise the channel ID is returned.
     * Will return the default channel id in case the payload is null.
     *
     * @param notificationManager - A valid notification manager instance
     * @param payload             - An valid push notification payload
     * @return The notification channel ID for this payload
     */
    public static String getChannelId(NotificationManagerCompat notificationManager, PayloadData payload) {

        String channelId = null;
        if (payload != null) {
            channelId = payload.getChannelId();
        }

        // The channel id is null or empty, use the default channel id.
        if (TextUtils.isEmpty(channelId))
            channelId = GENERAL_NOTIFICATION_CHANNEL;

        // An id that is set but not registered also falls back to the general channel here.
        return getValidChannelId(notificationManager, channelId);
    }

    /**
     * Retrieves the channelId from the json object.
     *
     * @param notificationManager The notification manager.
     * @param json                The json object coming from the payload.
     * @return The channelId to be used.
     */
    public static String getChannelId(NotificationManagerCompat notificationManager, JSONObject json) {
        String channelId = null;
        try {
            // Unlike the PayloadData overload, a missing or empty id is not replaced first;
            // getValidChannelId does the fallback. A null json is caught below and leaves
            // channelId null.
            if (json.has(PAYLOAD_CHANNEL_ID)) {
                // JSONObject.getString converts non-string values, so a numeric channelId becomes
                // its decimal text.
                channelId = json.getString(PAYLOAD_CHANNEL_ID);
            }
        } catch (Exception ex) {
            Log.w("[NOTIFICATION-SDK]", "Problem retrieving the channel id fom the payload. Using default channel.", ex);
        }
        return getValidChannelId(notificationManager, channelId);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static boolean isChannelEnabled(NotificationManagerCompat manager, String channelID) {
        // getNotificationChannel returns null below Android O and for unknown ids; the app's own
        // notification switch decides then.
        NotificationChannel channel = manager.getNotificationChannel(channelID);
        if (channel == null) {
            return manager.areNotificationsEnabled();
        }
        return channel.getImportance() != NotificationManagerCompat.IMPORTANCE_NONE;
    }

    /**
     * Returns a valid Channel ID. If an invalid ID is specified, the default channel is returned.
     *
     * @param notificationManager The notification manager instance.
     * @param channelId           The channel id that is possibly invalid.
     * @return The Channel ID or the "Default" in case of failure.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static String getValidChannelId(NotificationManagerCompat notificationManager, String channelId) {
        // NotificationManagerCompat returns null below Android O, so there every id resolves to
        // the general channel.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            Log.w("[NOTIFICATION-SDK]", String.format("Invalid Notification Channel ID: %s", channelId));
            return GENERAL_NOTIFICATION_CHANNEL;
        }
        return channelId;
    }

    /**
     * Reads the notification channel configuration file from the package's "res/raw" directory. If the resource
     * file exists and contains valid JSON the app's Notification Channels will be configured according to the
     * channel definitions within the configuration file. This method will do nothing if the configuration resource
     * does not exist.
     *
     * @param notificationManager the notification manager to use
     */
    private static void configureNotificationChannels(Context context, NotificationManagerCompat notificationManager) {

        if (context == null) {
            return;
        }

        List<CyderoNotificationChannel> channels = null;
        try {
            String resource = getChannelsResource(context);
            Type listType = new TypeToken<List<CyderoNotificationChannel>>() {
            }.getType();
            // A missing resource gives an empty string. A parse failure is logged and leaves
            // channels null, so no configured channels are created.
            channels = getGson().fromJson(resource, listType);
        } catch (Exception ex) {
            Log.e("[NOTIFICATION-SDK]", "Error parsing the Notification Channels", ex);
        }

        if (channels != null) {
            for (CyderoNotificationChannel channel : channels) {
                // JSON null entries in the array are skipped.
                if (channel == null) {
                    continue;
                }
                createNotificationChannel(context, channel, notificationManager);
            }
        }
    }

    /**
     * Reads the contents of the JSON raw resource file.
     *
     * @param context the context used to look up the resource
     * @return A string representation of the JSON file or an empty string if the file
     * is missing or an error occurred.
     */
    private static String getChannelsResource(Context context) {
        String result = "";

        InputStream is = null;
        Scanner s = null;
        try {
            int resourceId = context.getResources().getIdentifier("notification_channels", "raw", context.getPackageName());
            // getIdentifier returns 0 when no raw resource named notification_channels exists.
            if (resourceId > 0) {
                is = context.getResources().openRawResource(resourceId);
                // "\\A" matches only at the start of input, so next() returns the whole file as
                // one token.
                s = new Scanner(is).useDelimiter("\\A");
                result = s.hasNext() ? s.next() : "";
            }
        } catch (Exception ex) {
            Log.e("[NOTIFICATION-SDK]", "Error reading the Notification Channels file", ex);
        } finally {
            try {
                if (is != null)
                    is.close();
                if (s != null)
                    s.close();
            } catch (Throwable th) {
                // Do nothing.
            }
        }
        return result;
    }

    /**
     * Provides a reusable Gson instance for parsing notification channel configurations
     *
     * @return the Gson instance
     */
    private static Gson getGson() {
        // Built on first use and reused for later parses.
        if (gson == null)
            gson = new GsonBuilder().create();
        return gson;
    }

    /**
     * Treats name as a string resource name. "sp_notification_remote_channel_name" returns that
     * resource's text, while a name with no matching resource, such as "Offers", comes back
     * unchanged. Null or empty input is returned as is.
     */
    private static String GetLocalizedString(String name, Context context) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }

        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, "string", context.getApplicationInfo().packageName);
        return resourceId != 0 ? resources.getString(resourceId) : name;
    }
}
