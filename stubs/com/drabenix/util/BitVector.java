/* Stand-in for the host product's BitVector (util): a growable set of small non-negative ints, on java.util.BitSet. */
package com.drabenix.util;

import java.util.BitSet;

/**
 * A growable bit set.
 */
public class BitVector {

    private final BitSet m_bits = new BitSet();

    /** Sets the bit at index. */
    public void set(int index) {
        m_bits.set(index);
    }

    /** @return whether the bit at index is set */
    public boolean test(int index) {
        return m_bits.get(index);
    }
}
