/* Stand-in for the host product's UnsyncStringBuffer (util): a growable, unsynchronized character buffer
 * that is both a CharArrayReference and a java.io.Writer (CanonicalSerializer hands a subclass to the
 * serializer as its Writer). */
package com.drabenix.util;

import java.io.IOException;
import java.io.Writer;

/**
 * A growable character buffer.
 */
public class UnsyncStringBuffer extends Writer implements CharArrayReference {

    private char[] m_chars;
    private int m_length;

    public UnsyncStringBuffer() {
        this(16);
    }

    /**
     * @param capacity the initial capacity
     */
    public UnsyncStringBuffer(int capacity) {
        m_chars = new char[Math.max(capacity, 1)];
    }

    /**
     * @param s the initial content
     */
    public UnsyncStringBuffer(String s) {
        this(s.length() + 16);
        append(s);
    }

    private void ensure(int extra) {
        int needed = m_length + extra;
        if (needed > m_chars.length) {
            char[] bigger = new char[Math.max(needed, m_chars.length * 2)];
            System.arraycopy(m_chars, 0, bigger, 0, m_length);
            m_chars = bigger;
        }
    }

    public UnsyncStringBuffer append(CharSequence s) {
        if (s == null) {
            return append("null");
        }
        int n = s.length();
        ensure(n);
        for (int i = 0; i < n; i++) {
            m_chars[m_length++] = s.charAt(i);
        }
        return this;
    }

    public UnsyncStringBuffer append(String s) {
        if (s == null) {
            s = "null";
        }
        int n = s.length();
        ensure(n);
        s.getChars(0, n, m_chars, m_length);
        m_length += n;
        return this;
    }

    public UnsyncStringBuffer append(Object o) {
        return append(String.valueOf(o));
    }

    public UnsyncStringBuffer append(char c) {
        ensure(1);
        m_chars[m_length++] = c;
        return this;
    }

    public UnsyncStringBuffer append(boolean b) {
        return append(String.valueOf(b));
    }

    public UnsyncStringBuffer append(int i) {
        return append(String.valueOf(i));
    }

    public UnsyncStringBuffer append(long l) {
        return append(String.valueOf(l));
    }

    /** Empties the buffer. */
    public void clear() {
        m_length = 0;
    }

    /**
     * Removes the characters [start, end).
     */
    public void delete(int start, int end) {
        end = Math.min(end, m_length);
        if (start < end) {
            System.arraycopy(m_chars, end, m_chars, start, m_length - end);
            m_length -= end - start;
        }
    }

    // Writer

    public void write(char[] chars, int offset, int length) {
        ensure(length);
        System.arraycopy(chars, offset, m_chars, m_length, length);
        m_length += length;
    }

    public void write(int c) {
        append((char) c);
    }

    public void write(String s, int offset, int length) {
        append(s.substring(offset, offset + length));
    }

    public void flush() throws IOException {
    }

    public void close() throws IOException {
    }

    // CharArrayReference

    public char[] getArray() {
        return m_chars;
    }

    public int getOffset() {
        return 0;
    }

    public int getLength() {
        return m_length;
    }

    public int length() {
        return m_length;
    }

    public boolean isEmpty() {
        return m_length == 0;
    }

    public char charAt(int index) {
        if (index >= m_length) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        return m_chars[index];
    }

    /** Returns a String, so that it equals String constants both ways. */
    public CharSequence subSequence(int start, int end) {
        if (end > m_length) {
            throw new IndexOutOfBoundsException(String.valueOf(end));
        }
        return new String(m_chars, start, end - start);
    }

    public CharArrayReference getSubSequence(int start, int end) {
        if (end > m_length) {
            throw new IndexOutOfBoundsException(String.valueOf(end));
        }
        return new CharString(m_chars, start, end - start);
    }

    public int indexOf(char c) {
        return Strings.indexOf(this, c, 0);
    }

    public int indexOf(char c, int from) {
        return Strings.indexOf(this, c, from);
    }

    /** @return an independent copy of the current content */
    public CharArrayReference copy(boolean mutable) {
        return new CharString(m_chars, 0, m_length);
    }

    public void release() {
    }

    public int compareTo(CharArrayReference other) {
        return Strings.compare(this, other);
    }

    public boolean equals(Object o) {
        return o instanceof CharSequence && Strings.equals(this, (CharSequence) o);
    }

    public int hashCode() {
        return Strings.hashCode(this);
    }

    public String toString() {
        return new String(m_chars, 0, m_length);
    }
}
