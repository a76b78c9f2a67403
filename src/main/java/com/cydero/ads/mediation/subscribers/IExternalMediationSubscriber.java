package com.cydero.ads.mediation.subscribers;

/**
 * Type parameters: ad object, loaded result and error object, as used by the methods below.
 */
public interface IExternalMediationSubscriber<TAdObj, TLoadedObj, TErrorObj>
{
    // Parameters: ad object, ad provider id, is floor price configured
    void OnRequest(TAdObj adObj, String adProviderId, boolean isFloorPriceConfigured);

    // Parameters: ad object, loaded object, ad provider id
    void OnRequestLoaded(TAdObj adObj, TLoadedObj loadedObj, String adProviderId);

    // Parameters: ad object, error object
    void OnRequestFailed(TAdObj adObj, TErrorObj requestErrorObj);

    /**
     * Impression and click receive only the loaded object, with no ad object or placement.
     */
    void OnImpression(TLoadedObj loadedObj);
    void OnClick(TLoadedObj loadedObj);
}
