/* Stand-in for the host product's CharString (util): an immutable CharArrayReference. */
package com.drabenix.util;

/**
 * An immutable character string.
 */
public class CharString extends AbstractCharArrayReference {

    /** The empty string (the same object as CharArrayReference.NULL_REFERENCE). */
    public static final CharString NULL_REFERENCE = new CharString("");

    /**
     * @param s the content
     */
    public CharString(String s) {
        m_chars = s.toCharArray();
    }

    /**
     * @param s the string
     * @param offset the first character taken
     * @param length the number of characters taken
     */
    public CharString(String s, int offset, int length) {
        m_chars = s.substring(offset, offset + length).toCharArray();
    }

    /**
     * Copies a region of an array.
     * @param chars the array
     * @param offset the first character taken
     * @param length the number of characters taken
     */
    public CharString(char[] chars, int offset, int length) {
        m_chars = new char[length];
        System.arraycopy(chars, offset, m_chars, 0, length);
    }

    /**
     * Copies any character sequence.
     * @param s the content
     */
    public CharString(CharSequence s) {
        m_chars = s.toString().toCharArray();
    }
}
