/* Stand-in for the host product's LRUCache (util.cache): a thread-safe map of bounded size that drops the least
 * recently used entry, on an access-ordered java.util.LinkedHashMap. */
package com.drabenix.util.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bounded, least-recently-used cache.
 */
public class LRUCache<K, V> {

    private final LinkedHashMap<K, V> m_map;

    /**
     * @param maxSize the largest number of entries kept
     */
    public LRUCache(final int maxSize) {
        m_map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            private static final long serialVersionUID = 1L;

            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    /** Adds or replaces an entry. */
    public synchronized void add(K key, V value) {
        m_map.put(key, value);
    }

    /** @return the value for key, or null; a hit makes the entry the most recently used */
    public synchronized V get(K key) {
        return m_map.get(key);
    }

    /** @return the removed value, or null */
    public synchronized V remove(K key) {
        return m_map.remove(key);
    }

    /** Removes every entry. */
    public synchronized void clear() {
        m_map.clear();
    }

    /** @return an iterator over a snapshot of the values, least recently used first */
    public synchronized Iterator<V> iterator() {
        return new ArrayList<V>(m_map.values()).iterator();
    }
}
