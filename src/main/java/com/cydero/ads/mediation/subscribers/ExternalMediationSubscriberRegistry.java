package com.cydero.ads.mediation.subscribers;

import android.util.Log;

import com.cydero.ads.models.AdType;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A process-wide, thread-safe table holding at most one subscriber per ad type and subscriber type
 * pair.
 */
public final class ExternalMediationSubscriberRegistry
{
    private static final String LOG_TAG = "EMSRegistry";

    private static final ConcurrentHashMap<SubscriberKey, IExternalMediationSubscriber<?, ?, ?>> subscribersByKey = new ConcurrentHashMap<>();

    private ExternalMediationSubscriberRegistry() {}

    /**
     * Used to register external subscribers for ad events. If there is an external subscriber
     * already registered for the given ad type and subscriber type, the new one will be ignored.
     *
     * @param adType The ad type the subscriber will receive events for.
     * @param subscriberType The subscriber type to lookup.
     * @param subscriber The subscriber to register.
     */
    public static <TAd, TLoadedObj, TErrorObj> void register(
            AdType adType, String subscriberType, IExternalMediationSubscriber<TAd, TLoadedObj, TErrorObj> subscriber)
    {
        SubscriberKey key = new SubscriberKey(adType, subscriberType);
        // putIfAbsent checks and inserts in one atomic step, so concurrent registrations keep
        // exactly one subscriber: the first. Nothing here replaces or removes an entry.
        IExternalMediationSubscriber<?, ?, ?> oldSubscriber = subscribersByKey.putIfAbsent(key, subscriber);
        if (oldSubscriber != null)
        {
            Log.w(LOG_TAG, "External mediation subscriber for ad type " + adType +
                    " and subscriber type " + subscriberType +
                    " is already registered, ignoring new registration");
        }
    }

    /**
     * Used to get the subscriber registered for the given ad type and subscriber type.
     *
     * @param adType The ad type to lookup.
     * @param subscriberType The subscriber type to lookup.
     *
     * @return The subscriber if found, null otherwise.
     */
    @SuppressWarnings("unchecked")
    public static <TAd, TLoadedObj, TErrorObj> IExternalMediationSubscriber<TAd, TLoadedObj, TErrorObj> get(
            AdType adType,
            String subscriberType)
    {
        SubscriberKey key = new SubscriberKey(adType, subscriberType);
        // Unchecked cast: the caller's type arguments are not verified. A mismatch only shows up
        // as a ClassCastException when the subscriber's methods receive the wrong types.
        return (IExternalMediationSubscriber<TAd, TLoadedObj, TErrorObj>)subscribersByKey.get(key);
    }

    private static final class SubscriberKey
    {
        private final AdType adType;
        private final String subscriberType;

        SubscriberKey(AdType adType, String subscriberType)
        {
            this.adType = adType;
            this.subscriberType = subscriberType;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }

            if (!(obj instanceof SubscriberKey))
            {
                return false;
            }

            SubscriberKey other = (SubscriberKey)obj;
            // AdType is an enum, so identity comparison is enough. The type string is compared by
            // value.
            return this.adType == other.adType && this.subscriberType.equals(other.subscriberType);
        }

        @Override
        public int hashCode()
        {
            // This hashes the same two fields that equals compares, so equal keys always hash
            // alike in the map.
            return Objects.hash(adType, subscriberType);
        }
    }
}
