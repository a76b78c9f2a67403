/*
 * Static helpers that each make one direct call into the platform's custom audience, measurement,
 * signals and topics APIs, plus one ViewPager2 method. Builder factories return builders that are
 * either empty or seeded with a Uri or a list and Uri. Two helpers set the activation and
 * expiration times on a CustomAudience.Builder. The manager helpers start asynchronous work and
 * return nothing, so each result reaches the given OutcomeReceiver on the given Executor later.
 * Since no state is kept, call order is free, and all validation happens in the called platform
 * code.
 */
package androidx.tracing;

import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.CustomAudienceManager;
import android.adservices.customaudience.FetchAndJoinCustomAudienceRequest;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.adservices.customaudience.TrustedBiddingData;
import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.MeasurementManager;
import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.signals.UpdateSignalsRequest;
import android.adservices.topics.GetTopicsRequest;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.OutcomeReceiver;
import android.util.AttributeSet;
import android.view.InputEvent;

import androidx.viewpager2.widget.ViewPager2;

import java.time.Instant;
import java.util.List;
import java.util.concurrent.Executor;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ CustomAudience.Builder m() {
        return new CustomAudience.Builder();
    }

    /**
     * This one sets the activation time; m$1 below has the same parameters but sets the expiration
     * time, so the two are easy to swap by mistake.
     */
    public static /* synthetic */ CustomAudience.Builder m(CustomAudience.Builder builder, Instant instant) {
        return builder.setActivationTime(instant);
    }

    public static /* synthetic */ CustomAudience.Builder m$1(CustomAudience.Builder builder, Instant instant) {
        return builder.setExpirationTime(instant);
    }

    /**
     * The builder starts with the given Uri as its only preset value.
     */
    public static /* synthetic */ FetchAndJoinCustomAudienceRequest.Builder m(Uri uri) {
        return new FetchAndJoinCustomAudienceRequest.Builder(uri);
    }

    public static /* synthetic */ JoinCustomAudienceRequest.Builder m_3() {
        return new JoinCustomAudienceRequest.Builder();
    }

    public static /* synthetic */ LeaveCustomAudienceRequest.Builder m_4() {
        return new LeaveCustomAudienceRequest.Builder();
    }

    public static /* synthetic */ TrustedBiddingData.Builder m_5() {
        return new TrustedBiddingData.Builder();
    }

    public static /* synthetic */ DeletionRequest.Builder m_6() {
        return new DeletionRequest.Builder();
    }

    /**
     * A null argument passes through as null, while a non-null object of any other type throws
     * ClassCastException.
     */
    public static /* synthetic */ MeasurementManager m(Object obj) {
        return (MeasurementManager) obj;
    }

    public static /* synthetic */ WebSourceParams.Builder m_7(Uri uri) {
        return new WebSourceParams.Builder(uri);
    }

    /**
     * The List is raw, so its elements are not checked at compile time; it is meant to hold the
     * params that m_7 builds, and order is list first, then Uri.
     */
    public static /* synthetic */ WebSourceRegistrationRequest.Builder m(List list, Uri uri) {
        return new WebSourceRegistrationRequest.Builder(list, uri);
    }

    public static /* synthetic */ WebTriggerParams.Builder m_8(Uri uri) {
        return new WebTriggerParams.Builder(uri);
    }

    /**
     * Same shape as the web source builder above, with the list meant to hold params from m_8.
     */
    public static /* synthetic */ WebTriggerRegistrationRequest.Builder m_9(List list, Uri uri) {
        return new WebTriggerRegistrationRequest.Builder(list, uri);
    }

    public static /* synthetic */ UpdateSignalsRequest.Builder m_10(Uri uri) {
        return new UpdateSignalsRequest.Builder(uri);
    }

    public static /* synthetic */ GetTopicsRequest.Builder m_11() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * Returns the class literal of the same type that m(Object) casts to.
     */
    public static /* synthetic */ Class m_12() {
        return MeasurementManager.class;
    }

    public static /* synthetic */ void m_13() {
    }

    /**
     * Returns right away; success or an error arrives only through outcomeReceiver, run on
     * executor.
     */
    public static /* synthetic */ void m(CustomAudienceManager customAudienceManager, FetchAndJoinCustomAudienceRequest fetchAndJoinCustomAudienceRequest, Executor executor, OutcomeReceiver outcomeReceiver) {
        customAudienceManager.fetchAndJoinCustomAudience(fetchAndJoinCustomAudienceRequest, executor, outcomeReceiver);
    }

    public static /* synthetic */ void m(CustomAudienceManager customAudienceManager, LeaveCustomAudienceRequest leaveCustomAudienceRequest, Executor executor, OutcomeReceiver outcomeReceiver) {
        customAudienceManager.leaveCustomAudience(leaveCustomAudienceRequest, executor, outcomeReceiver);
    }

    public static /* synthetic */ void m(MeasurementManager measurementManager, DeletionRequest deletionRequest, Executor executor, OutcomeReceiver outcomeReceiver) {
        // The deletion outcome is reported asynchronously through the receiver, not returned.
        measurementManager.deleteRegistrations(deletionRequest, executor, outcomeReceiver);
    }

    public static /* synthetic */ void m(MeasurementManager measurementManager, WebSourceRegistrationRequest webSourceRegistrationRequest, Executor executor, OutcomeReceiver outcomeReceiver) {
        measurementManager.registerWebSource(webSourceRegistrationRequest, executor, outcomeReceiver);
    }

    public static /* synthetic */ void m(MeasurementManager measurementManager, WebTriggerRegistrationRequest webTriggerRegistrationRequest, Executor executor, OutcomeReceiver outcomeReceiver) {
        measurementManager.registerWebTrigger(webTriggerRegistrationRequest, executor, outcomeReceiver);
    }

    /**
     * Arguments are forwarded unchanged to registerSource, including inputEvent, which this method
     * passes on without inspecting.
     */
    public static /* synthetic */ void m(MeasurementManager measurementManager, Uri uri, InputEvent inputEvent, Executor executor, OutcomeReceiver outcomeReceiver) {
        measurementManager.registerSource(uri, inputEvent, executor, outcomeReceiver);
    }

    /**
     * The status is never returned here; it comes back through the receiver on the executor.
     */
    public static /* synthetic */ void m(MeasurementManager measurementManager, Executor executor, OutcomeReceiver outcomeReceiver) {
        measurementManager.getMeasurementApiStatus(executor, outcomeReceiver);
    }

    /**
     * Forwards all six styling arguments unchanged to the view's saveAttributeDataForStyleable.
     */
    public static /* synthetic */ void m(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    public static /* synthetic */ void m$1() {
    }

    public static /* synthetic */ void m$2() {
    }

    public static /* synthetic */ void m$3() {
    }

    public static /* synthetic */ void m$4() {
    }

    public static /* synthetic */ void m$5() {
    }
}
