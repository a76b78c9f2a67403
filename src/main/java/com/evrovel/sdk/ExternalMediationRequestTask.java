/*
 * Links an externally mediated ad request to an AdInsight record in the plugin's shared request
 * list, then reports that request as JSON to a configured URL. Under the list's lock it finds a
 * matching insight or creates and appends a new one, stamps it with this request's values, and
 * clears or creates the cached AdState for the ad unit. The HTTP send happens only after that
 * bookkeeping, and only once a valid init has been received and a request URL is set.
 */
package com.evrovel.sdk;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;

public final class ExternalMediationRequestTask implements Runnable {
    public final String id;
    public final String adUnitId;
    public final double requestedFloorPrice;
    public final int adType;
    public final String mediationProvider;
    /**
     * A positive value selects an insight by its request id; zero or negative falls back to
     * matching by ad unit id.
     */
    public final int requestId;

    public ExternalMediationRequestTask(String adUnitId, int adType, String id, String mediationProvider, double floorPrice, int requestId) {
        this.adType = adType;
        this.requestId = requestId;
        this.adUnitId = adUnitId;
        this.id = id;
        this.requestedFloorPrice = floorPrice;
        this.mediationProvider = mediationProvider;
    }

    @Override
    public final void run() {        
        AdInsight.Types type = AdInsight.Types.FromInt(adType);

        AdInsight linkedInsight = null;
        // Search, eviction, insertion and state reset all happen under the list's monitor, so
        // concurrent tasks cannot see a half-updated list.
        synchronized (EvrovelPlugin._instance._adRequests) {
            // Scans newest to oldest, so the most recent matching insight wins.
            for (int i = EvrovelPlugin._instance._adRequests.size() - 1; i >= 0; i--) {
                AdInsight insight = EvrovelPlugin._instance._adRequests.get(i);
                if (requestId > 0) {
                    if (insight._requestId == requestId) {
                        linkedInsight = insight;
                        break;
                    }
                } else {
                    if (insight._requestedAdUnitId != null && insight._requestedAdUnitId.equals(adUnitId)) {
                        // Only an insight whose status is below 1 is reused, and a new auction is
                        // started on it; otherwise a fresh insight is created below.
                        if (insight._status < 1) {
                            linkedInsight = insight;
                            insight.OnNewAuction();
                        }
                        // the latest request for this ad unit ends the search, reused or not
                        break;
                    }
                }
            }

            if (linkedInsight == null) {
                // The incremented opportunity id is persisted with apply(), which writes
                // asynchronously, so it carries over to later runs.
                EvrovelPlugin._instance._state._adOpportunityId++;
                EvrovelPlugin._instance._preferencesEditor.putInt("evrovel.adOpportunityId", EvrovelPlugin._instance._state._adOpportunityId).apply();

                linkedInsight = new AdInsight(type, EvrovelPlugin._instance._state._sessionId, EvrovelPlugin._instance._state._adOpportunityId);
                // This -1 is what goes out as calculated_floor_price unless the insight's floor is
                // changed elsewhere first.
                linkedInsight._floorPrice = -1;
                // Keeps at most 128 entries after the add: with 130 entries, subList(0, 3) removes
                // the 3 oldest, leaving 127, and the add makes 128.
                if (EvrovelPlugin._instance._adRequests.size() > 127) {
                    List<AdInsight> requests = EvrovelPlugin._instance._adRequests;
                    requests.subList(0, requests.size() - 127).clear();
                }
                EvrovelPlugin._instance._adRequests.add(linkedInsight);
            }

            // Both reused and new insights take this request's id, ad unit and requested floor.
            linkedInsight._id = id;
            linkedInsight._requestedAdUnitId = adUnitId;
            linkedInsight._requestedFloorPrice = requestedFloorPrice;
            AdState mediationState = (AdState) EvrovelPlugin._adStates.get(adUnitId);
            // An existing state is cleared in place so anyone holding the same object sees it
            // unloaded; a missing one is replaced by a fresh AdState.
            if (mediationState != null) {
                mediationState.loaded = false;
                mediationState.price = 0;
                mediationState.response = null;
                mediationState.creative = null;
                mediationState.network = null;
            } else {
                EvrovelPlugin._adStates.put(adUnitId, new AdState());
            }
        }

        // The insight and ad state updates above stay in effect even when nothing is sent.
        if (!EvrovelPlugin._isValidInitReceived) {
            return;
        }
        String url = EvrovelPlugin._instance._state._externalMediationRequestUrl;
        if (url == null) {
            return;
        }

        try {
            JSONObject request = new JSONObject();
            request.put("session_id", EvrovelPlugin._instance._state._sessionId);
            EvrovelPlugin._instance.FillEvrovelData(type, EvrovelPlugin._instance._state._sessionId, request);

            request.put("mediation_provider", mediationProvider);
            request.put("ad_type", type);
            request.put("ad_opportunity_id", linkedInsight._adOpportunityId);
            request.put("auction_id", linkedInsight._auctionId);
            request.put("calculated_floor_price", linkedInsight._floorPrice);
            request.put("requested_floor_price", requestedFloorPrice);
            request.put("ad_unit_id", adUnitId);
            // Optional fields are added only when present, so they are absent from the JSON rather
            // than null.
            if (linkedInsight._adUnit != null) {
                request.put("recommended_ad_unit_id", linkedInsight._adUnit);
            }

            if (linkedInsight._context != null) {
                request.put("insight_context", linkedInsight._context);
            }
            String content = request.toString();
            EvrovelPlugin.NLogD("OnExternalMediationRequest: " + id + ": " + content);
            byte[] byteArray = content.getBytes(StandardCharsets.UTF_8);

            RestHelper.Send(url, byteArray, null);
        } catch (Exception e) {
            EvrovelPlugin.NLogW("OnExternalMediationRequest error: " + e.getMessage());
        }
    }
}
