package com.cydero.notification.models;

import com.cydero.notification.channels.NotificationChannelsUtils;

import java.util.Map;

/**
 * The data of a push notification payload that the notification code reads.
 */
public class PayloadData {
    private final String channelId;

    /**
     * @param data the payload's data, key to value; may be null
     */
    public PayloadData(Map<String, String> data) {
        channelId = data != null ? data.get(NotificationChannelsUtils.PAYLOAD_CHANNEL_ID) : null;
    }

    /**
     * @return the channel id the payload asks for, or null when it names none
     */
    public String getChannelId() {
        return channelId;
    }
}
