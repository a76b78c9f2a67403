package com.cydero.ads.utils.keywords;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * Keywords for ad targeting, one value per key; a later put replaces an earlier one. The update
 * listeners hear of every put after the value is stored.
 */
public class KeywordStore {
    private final Map<String, Object> keywords = new LinkedHashMap<>();
    private final List<KeywordStoreUpdateListener> updateListeners = new CopyOnWriteArrayList<>();

    public void addUpdateListener(KeywordStoreUpdateListener listener) {
        updateListeners.add(listener);
    }

    public void put(String key, Object value) {
        synchronized (keywords) {
            keywords.put(key, value);
        }
        for (KeywordStoreUpdateListener listener : updateListeners) {
            listener.onKeywordStoreUpdate(key);
        }
    }

    /**
     * Gets the value as text, or null when the key has none.
     */
    @Nullable
    public String getString(String key) {
        synchronized (keywords) {
            Object value = keywords.get(key);
            return value != null ? value.toString() : null;
        }
    }

    /**
     * Gets the keywords in MoPub's form, "key:value,key:value", in the order first put; keys
     * without a value are left out.
     */
    public String toMopubString() {
        List<String> pairs = new ArrayList<>();
        synchronized (keywords) {
            for (Map.Entry<String, Object> entry : keywords.entrySet()) {
                if (entry.getValue() != null) {
                    pairs.add(entry.getKey() + ":" + entry.getValue());
                }
            }
        }
        return TextUtils.join(",", pairs);
    }
}
