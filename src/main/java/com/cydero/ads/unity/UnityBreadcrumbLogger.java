/*
 * Sends breadcrumb messages to the game's "AdsManager" receiver from ad log entries. It handles
 * two cases: a mediator-layer "will display" event and a provider-layer load request. Each payload
 * is three comma-joined fields: ad type, network, creative id. All other entries are ignored.
 */
package com.cydero.ads.unity;

import android.text.TextUtils;

import com.cydero.ads.utils.logging.AdLogger;
import com.cydero.ads.utils.logging.LogEntry;
import com.cydero.ads.models.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;

import java.util.ArrayList;

public class UnityBreadcrumbLogger implements AdLogger {
    private static final String unityManagingGameObjectName = "AdsManager";
    private static final String managingMethodNameAdWillLoad = "BreadcrumbAdWillLoad";
    private static final String managingMethodNameAdWillDisplay = "BreadcrumbAdWillDisplay";

    @Override
    public void log(LogEntry logEntry) {
        SystemLayer layer = logEntry.getLayer();
        EventType eventType = logEntry.getEventType();

        // Missing load-funnel data becomes empty fields. For example, an entry with no funnel
        // sends "<type>,," with the two trailing fields empty.
        if (layer == SystemLayer.MEDIATOR && eventType == EventType.AD_WILL_DISPLAY) {
            // Callback for "adWillDisplay"
            ArrayList<String> payloadFields = new ArrayList<String>();
            payloadFields.add(logEntry.getAdType().toString());
            payloadFields.add(
                    logEntry.getLoadFunnel() != null && logEntry.getLoadFunnel().getLoadedNetwork() != null
                            ? logEntry.getLoadFunnel().getLoadedNetwork().toString() : "");
            payloadFields.add(
                    logEntry.getLoadFunnel() != null && logEntry.getLoadFunnel().getLoadedCreativeId() != null
                            ? logEntry.getLoadFunnel().getLoadedCreativeId() : "");
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameAdWillDisplay,
                TextUtils.join(",", payloadFields));

        } else if (layer == SystemLayer.PROVIDER && eventType == EventType.AD_LOAD_REQUESTED
                && logEntry.getAdType() != AdType.OFFERWALL) {
            // Callback for "adWillLoad"
            ArrayList<String> payloadFields = new ArrayList<String>();
            payloadFields.add(logEntry.getAdType().toString());
            payloadFields.add(logEntry.getNetwork().toString());
            // Empty creative id
            payloadFields.add("");
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameAdWillLoad,
                    TextUtils.join(",", payloadFields));
        }
    }
}
