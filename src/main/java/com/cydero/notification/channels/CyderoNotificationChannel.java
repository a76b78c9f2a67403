package com.cydero.notification.channels;

import android.app.NotificationManager;

/**
 * A notification channel definition, built in code or parsed by Gson from the raw
 * notification_channels JSON (one object per channel, keyed by the field names below). Keys left
 * out of the JSON keep the defaults set here.
 */
public class CyderoNotificationChannel {
    private String id;
    private String name;
    private String description;
    private int importance = NotificationManager.IMPORTANCE_DEFAULT;
    private boolean enableLights;
    private int lightColor;
    private boolean enableVibration;
    private long[] vibrationPattern;
    private String groupId;
    private int lockscreenVisibility = NotificationManager.VISIBILITY_NO_OVERRIDE;
    private boolean bypassDnd;
    private boolean showBadge = true;

    /**
     * Used by Gson, so that keys missing from the JSON keep their defaults.
     */
    private CyderoNotificationChannel() {
    }

    public CyderoNotificationChannel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    /**
     * The channel name, or the name of a string resource holding it.
     */
    public String getName() {
        return name;
    }

    /**
     * The channel description, or the name of a string resource holding it.
     */
    public String getDescription() {
        return description;
    }

    public int getImportance() {
        return importance;
    }

    public boolean isEnableLights() {
        return enableLights;
    }

    public int getLightColor() {
        return lightColor;
    }

    public boolean isEnableVibration() {
        return enableVibration;
    }

    public long[] getVibrationPattern() {
        return vibrationPattern;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getLockscreenVisibility() {
        return lockscreenVisibility;
    }

    public boolean isBypassDnd() {
        return bypassDnd;
    }

    public boolean isShowBadge() {
        return showBadge;
    }
}
