/* Stand-in for the host product's IntObjectMap (util): a map from int keys to objects. */
package com.drabenix.util;

import java.util.HashMap;

/**
 * A map from ints to objects.
 */
public class IntObjectMap {

    private final HashMap<Integer, Object> m_map = new HashMap<>();

    /** Maps key to value (replacing any earlier value). */
    public void put(int key, Object value) {
        m_map.put(key, value);
    }

    /** Removes every entry. */
    public void clear() {
        m_map.clear();
    }
}
