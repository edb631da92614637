/* Stand-in helper for the host product's CharArrayReference implementations (util): the shared
 * content-based members over an exact-size char array. */
package com.drabenix.util;

/**
 * Base of the CharArrayReference stand-ins: the content is m_chars[0 .. m_chars.length).
 */
public abstract class AbstractCharArrayReference implements CharArrayReference {

    /** The empty array. */
    protected static final char[] EMPTY = new char[0];

    /** The content, exactly sized, never null. */
    protected char[] m_chars = EMPTY;

    public char[] getArray() {
        return m_chars;
    }

    public int getOffset() {
        return 0;
    }

    public int getLength() {
        return m_chars.length;
    }

    public int length() {
        return m_chars.length;
    }

    public boolean isEmpty() {
        return m_chars.length == 0;
    }

    public char charAt(int index) {
        if (index >= m_chars.length) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        return m_chars[index];
    }

    /** Returns a String, so that it equals String constants both ways. */
    public CharSequence subSequence(int start, int end) {
        return new String(m_chars, start, end - start);
    }

    public CharArrayReference getSubSequence(int start, int end) {
        return new CharString(m_chars, start, end - start);
    }

    public int indexOf(char c) {
        return indexOf(c, 0);
    }

    public int indexOf(char c, int from) {
        return Strings.indexOf(this, c, from);
    }

    public CharArrayReference copy(boolean mutable) {
        return new CharString(m_chars, 0, m_chars.length);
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
        return new String(m_chars);
    }
}
