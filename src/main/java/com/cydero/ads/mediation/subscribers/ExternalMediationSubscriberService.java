package com.cydero.ads.mediation.subscribers;

import android.util.Log;

import androidx.core.util.Consumer;

import java.util.Collection;

/**
 * Fans one event out to many subscribers without letting a faulty subscriber break the caller.
 */
public final class ExternalMediationSubscriberService
{
    private static final String LOG_TAG = "EMSService";

    private ExternalMediationSubscriberService() {}

    /**
     * This method will be called to notify external subscribers of an action. It will consume an
     * action function targeting the specific generic type of subscribers being notified. To see
     * supported actions, please refer to {@link IExternalMediationSubscriber}.
     *
     * @param action The action to log.
     * @param identifier An identifier for the action, should be a meaningful name (ad unit ID, etc).
     * @param subscribers The subscribers to notify.
     * @param notifyAction The notification action to take.
     *
     * @param <TSubscriber> The type of subscriber to notify.
     */
    public static <TSubscriber> void notify(
            String action, String identifier,
            Collection<TSubscriber> subscribers, Consumer<TSubscriber> notifyAction)
    {
        // An empty collection is a no-op. Each subscriber gets its own try, so one failure does
        // not stop the rest.
        for (TSubscriber subscriber : subscribers)
        {
            try
            {
                notifyAction.accept(subscriber);
            }
            catch (RuntimeException e)
            {
                // Only RuntimeException is caught, so Errors still propagate. The action and
                // identifier are used only in this log.
                Log.e(LOG_TAG,
                                "[NATIVE][SOLROLOR-ADS] External subscriber for identifier: " + identifier +
                                        " failed for action:" + action, e);
            }
        }
    }
}
