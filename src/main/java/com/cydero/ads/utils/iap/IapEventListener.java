package com.cydero.ads.utils.iap;

/**
 * Told of each in-app purchase.
 */
public interface IapEventListener {
    void reportIapEvent(String storeSku, String gameSku, int amountUSCents, String currencyCode);
}
