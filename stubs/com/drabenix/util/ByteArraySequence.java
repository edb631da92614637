/* Stand-in for the host product's ByteArraySequence (util): a ByteArrayReference that can be moved to another
 * array or region. */
package com.drabenix.util;

/**
 * A movable region of a byte array (not copied).
 */
public class ByteArraySequence implements ByteArrayReference {

    private byte[] m_bytes;
    private int m_offset;
    private int m_length;

    /**
     * @param bytes the whole array is the region
     */
    public ByteArraySequence(byte[] bytes) {
        retarget(bytes);
    }

    /** Takes the whole of another array as the region. */
    public void retarget(byte[] bytes) {
        m_bytes = bytes;
        m_offset = 0;
        m_length = bytes == null ? 0 : bytes.length;
    }

    /** Moves the region within the current array. */
    public void reposition(int offset, int length) {
        m_offset = offset;
        m_length = length;
    }

    public byte[] getArray() {
        return m_bytes;
    }

    public int getOffset() {
        return m_offset;
    }

    public int getLength() {
        return m_length;
    }
}
