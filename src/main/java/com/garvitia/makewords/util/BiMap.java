/*
 * Map that can also be read backwards, from value to key. It keeps a forward HashMap and a reverse
 * HashMap in step: put and remove change both, while lookups, sizes and views come from whichever
 * side is asked. Every value maps to at most one key, so put refuses a value that is already
 * stored.
 */
package com.garvitia.makewords.util;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BiMap<K, V> implements Map<K, V> {
    private HashMap<K, V> mKeyMap;
    private HashMap<V, K> mValueMap;

    public BiMap() {
        mKeyMap = new HashMap<K, V>();
        mValueMap = new HashMap<V, K>();
    }

    public BiMap(int size) {
        mKeyMap = new HashMap<K, V>(size);
        mValueMap = new HashMap<V, K>(size);
    }

    @Override
    public void clear() {
        mKeyMap.clear();
        mValueMap.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return mKeyMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return mKeyMap.containsValue(value);
    }

    @NonNull
    @Override
    public Set<Entry<K, V>> entrySet() {
        return mKeyMap.entrySet();
    }

    /**
     * Reverse-side entries, with each value as the key and its owning key as the value.
     */
    @NonNull
    public Set<Entry<V, K>> reverseEntrySet() {
        return mValueMap.entrySet();
    }

    @Override
    public V get(Object key) {
        return mKeyMap.get(key);
    }

    /**
     * Looks the value up in the reverse map; returns null when no key holds it.
     */
    public K reverseGet(Object value) {
        return mValueMap.get(value);
    }

    @Override
    public boolean isEmpty() {
        return mKeyMap.isEmpty();
    }

    @NonNull
    @Override
    public Set<K> keySet() {
        return mKeyMap.keySet();
    }

    @NonNull
    public Set<V> reverseKeySet() {
        return mValueMap.keySet();
    }

    @Override
    public V put(K key, V value) {
        // Rejects any value already held by some key, which keeps the reverse map one-to-one; the
        // check runs before anything changes, so a refused put leaves both maps as they were.
        if (mValueMap.containsKey(value)) {
            throw new IllegalArgumentException("Value already contained in BiMap");
        }

        // A key that gets a new value drops its old value from the reverse map.
        if (mKeyMap.containsKey(key)) {
            mValueMap.remove(mKeyMap.get(key));
        }
        mValueMap.put(value, key);
        return mKeyMap.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public V remove(Object key) {
        // A null result means the key was absent, so the reverse map is left alone; changes must
        // go through put and remove, because the views returned by entrySet, keySet and values
        // belong to the forward map only.
        V value = mKeyMap.remove(key);
        if (value != null) {
            mValueMap.remove(value);
        }
        return value;
    }

    @Override
    public int size() {
        return mKeyMap.size();
    }

    @NonNull
    @Override
    public Collection<V> values() {
        return mKeyMap.values();
    }
}
