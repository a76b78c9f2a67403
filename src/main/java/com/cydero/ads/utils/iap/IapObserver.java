/*
 * One shared observer passes each purchase report to every registered listener, in the order they
 * were first added.
 */
package com.cydero.ads.utils.iap;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands every in-app purchase to the listeners added, each once however often it was added.
 */
public class IapObserver {
    private static final IapObserver instance = new IapObserver();
    /**
     * A copy-on-write set drops repeat adds and lets listeners be added or removed during a report
     * without disturbing the loop in progress.
     */
    private final Set<IapEventListener> listeners = new CopyOnWriteArraySet<>();

    public static IapObserver getInstance() {
        return instance;
    }

    public void addIapEventListener(IapEventListener listener) {
        listeners.add(listener);
    }

    public void removeIapEventListener(IapEventListener listener) {
        listeners.remove(listener);
    }

    public void reportIapEvent(String storeSku, String gameSku, int amountUSCents, String currencyCode) {
        for (IapEventListener listener : listeners) {
            listener.reportIapEvent(storeSku, gameSku, amountUSCents, currencyCode);
        }
    }
}
