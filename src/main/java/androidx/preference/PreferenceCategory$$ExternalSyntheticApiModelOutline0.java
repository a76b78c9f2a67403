/*
 * Static helpers that each make one direct call into the Android ad selection, common ad data,
 * custom audience, surface and window APIs. Most return a fresh builder or request object. A few
 * forward one setter to an AdData.Builder. One casts an Object to CustomAudienceManager and
 * another returns that manager's Class. No state is kept or shared, so the methods can be called
 * in any order, and any argument check or failure comes from the platform class being called, not
 * from here.
 */
package androidx.preference;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.AdSelectionFromOutcomesConfig;
import android.adservices.adselection.GetAdSelectionDataRequest;
import android.adservices.adselection.PersistAdSelectionResultRequest;
import android.adservices.adselection.ReportEventRequest;
import android.adservices.adselection.ReportImpressionRequest;
import android.adservices.adselection.UpdateAdCounterHistogramRequest;
import android.adservices.common.AdData;
import android.adservices.common.AdFilters;
import android.adservices.common.AdTechIdentifier;
import android.adservices.common.FrequencyCapFilters;
import android.adservices.common.KeyedFrequencyCap;
import android.adservices.customaudience.CustomAudienceManager;
import android.view.SurfaceControl;
import android.window.SurfaceSyncGroup;

import java.time.Duration;
import java.util.Set;

public final /* synthetic */ class PreferenceCategory$$ExternalSyntheticApiModelOutline0 {
    /**
     * Returns an empty AdSelectionConfig.Builder, so the caller sets every field it needs before
     * building.
     */
    public static /* synthetic */ AdSelectionConfig.Builder m() {
        return new AdSelectionConfig.Builder();
    }

    public static /* synthetic */ AdSelectionFromOutcomesConfig.Builder m_3() {
        return new AdSelectionFromOutcomesConfig.Builder();
    }

    public static /* synthetic */ GetAdSelectionDataRequest.Builder m_4() {
        return new GetAdSelectionDataRequest.Builder();
    }

    public static /* synthetic */ PersistAdSelectionResultRequest.Builder m_5() {
        return new PersistAdSelectionResultRequest.Builder();
    }

    /**
     * Hands all four arguments to the ReportEventRequest.Builder constructor unchanged and in the
     * same order, with no checking at this level.
     */
    public static /* synthetic */ ReportEventRequest.Builder m(long adSelectionId, String eventKey, String eventData, int reportingDestinations) {
        return new ReportEventRequest.Builder(adSelectionId, eventKey, eventData, reportingDestinations);
    }

    /**
     * This overload gives the request only an ad selection id; the next one also carries an
     * AdSelectionConfig, and the caller picks by whether it has a config.
     */
    public static /* synthetic */ ReportImpressionRequest m(long adSelectionId) {
        return new ReportImpressionRequest(adSelectionId);
    }

    public static /* synthetic */ ReportImpressionRequest m(long adSelectionId, AdSelectionConfig adSelectionConfig) {
        return new ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }

    public static /* synthetic */ UpdateAdCounterHistogramRequest.Builder m(long adSelectionId, int adEventType, AdTechIdentifier adTechIdentifier) {
        return new UpdateAdCounterHistogramRequest.Builder(adSelectionId, adEventType, adTechIdentifier);
    }

    public static /* synthetic */ AdData.Builder m_6() {
        return new AdData.Builder();
    }

    /**
     * Returns whatever setAdRenderId returns, so a caller can chain further setters on the result.
     */
    public static /* synthetic */ AdData.Builder m$1(AdData.Builder builder, String adRenderId) {
        return builder.setAdRenderId(adRenderId);
    }

    public static /* synthetic */ AdData.Builder m(AdData.Builder builder, AdFilters adFilters) {
        return builder.setAdFilters(adFilters);
    }

    /**
     * The Set is raw, so nothing here checks its element type at compile time; a mismatch surfaces
     * only in the platform code.
     */
    public static /* synthetic */ AdData.Builder m(AdData.Builder builder, Set set) {
        return builder.setAdCounterKeys(set);
    }

    public static /* synthetic */ AdFilters.Builder m_7() {
        return new AdFilters.Builder();
    }

    public static /* synthetic */ FrequencyCapFilters.Builder m_8() {
        return new FrequencyCapFilters.Builder();
    }

    /**
     * Counter key, maximum count and time window go to the KeyedFrequencyCap.Builder constructor
     * in this order; swapping the two ints would still compile.
     */
    public static /* synthetic */ KeyedFrequencyCap.Builder m(int adCounterKey, int maxCount, Duration duration) {
        return new KeyedFrequencyCap.Builder(adCounterKey, maxCount, duration);
    }

    /**
     * A null argument passes through as null, while a non-null object of any other type throws
     * ClassCastException.
     */
    public static /* synthetic */ CustomAudienceManager m(Object obj) {
        return (CustomAudienceManager) obj;
    }

    public static /* synthetic */ SurfaceControl.Transaction m_9() {
        return new SurfaceControl.Transaction();
    }

    /**
     * The name goes straight to the SurfaceSyncGroup constructor.
     */
    public static /* synthetic */ SurfaceSyncGroup m(String name) {
        return new SurfaceSyncGroup(name);
    }

    public static /* synthetic */ void m$1() {
    }

    public static /* synthetic */ void m$2() {
    }

    /**
     * Returns the class literal of the same type that m(Object) casts to.
     */
    public static /* synthetic */ Class m$3() {
        return CustomAudienceManager.class;
    }

    public static /* synthetic */ void m$3_2() {
    }

    public static /* synthetic */ void m_10() {
    }
}
