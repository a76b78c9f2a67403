package com.cydero.ads.utils.keywords;

/**
 * Told of the key each time a keyword is put.
 */
public interface KeywordStoreUpdateListener {
    void onKeywordStoreUpdate(String key);
}
