/* Stand-in for the host product's ByteArrayReference (util): a region of a byte array. */
package com.drabenix.util;

/**
 * A region of a byte array.
 */
public interface ByteArrayReference {

    /** @return the backing array (the region starts at getOffset()) */
    byte[] getArray();

    /** @return the start of the region */
    int getOffset();

    /** @return the number of bytes */
    int getLength();
}
