package com.cydero.ads.mediation.subscribers;

/**
 * Type parameters: ad object, loaded result and error object, as used by the methods below.
 */
public interface IExternalMediationSubscriber<TAdObj, RLoadedObj, SErrorObj>
{
    // Parameters: ad object, placement id, bidding
    void OnRequest(TAdObj adObj, String placementId, boolean bidding);

    // Parameters: ad object, loaded object, placement id
    void OnRequestLoaded(TAdObj adObj, RLoadedObj loadedObj, String placementId);

    // Parameters: ad object, error object
    void OnRequestFailed(TAdObj adObj, SErrorObj requestErrorObj);

    /**
     * Impression and click receive only the loaded object, with no ad object or placement.
     */
    void OnImpression(RLoadedObj loadedObj);
    void OnClick(RLoadedObj loadedObj);
}
