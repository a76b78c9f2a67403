package com.cydero.ads.utils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A map from each key to a set of values.
 */
public interface MapSet<K, V> {
    /**
     * Gets the live set of values under the key; never null.
     */
    Set<V> get(K key);

    /**
     * Adds the value to the set under the key.
     */
    void flatPut(K key, V value);

    /**
     * A MapSet that may be used from several threads at once.
     */
    class ConcurrentMapSet<K, V> implements MapSet<K, V> {
        private final ConcurrentMap<K, Set<V>> map = new ConcurrentHashMap<>();

        @Override
        public Set<V> get(K key) {
            return map.computeIfAbsent(key, k -> ConcurrentHashMap.<V>newKeySet());
        }

        @Override
        public void flatPut(K key, V value) {
            get(key).add(value);
        }
    }
}
