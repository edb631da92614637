/* Stand-in for the host product's UnsyncByteBuffer (util): a growable, unsynchronized byte buffer. */
package com.drabenix.util;

import java.util.Arrays;

/**
 * A growable byte buffer.
 */
public class UnsyncByteBuffer {

    private byte[] m_bytes;
    private int m_length;

    /**
     * @param capacity the initial capacity
     */
    public UnsyncByteBuffer(int capacity) {
        m_bytes = new byte[Math.max(capacity, 1)];
    }

    /** Appends all of bytes. */
    public void append(byte[] bytes) {
        if (m_length + bytes.length > m_bytes.length) {
            m_bytes = Arrays.copyOf(m_bytes, Math.max(m_length + bytes.length, m_bytes.length * 2));
        }
        System.arraycopy(bytes, 0, m_bytes, m_length, bytes.length);
        m_length += bytes.length;
    }

    /** @return exactly the appended bytes */
    public byte[] getArray() {
        return Arrays.copyOf(m_bytes, m_length);
    }
}
