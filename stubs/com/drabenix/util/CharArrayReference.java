/* Stand-in for the host product's CharArrayReference (util): a character sequence over a char array.
 * Every implementation compares and hashes by content, also against String (String-compatible hashCode),
 * because these references are HashMap and cache keys. */
package com.drabenix.util;

/**
 * A character sequence backed by a char array region.
 */
public interface CharArrayReference extends CharSequence {

    /** The empty reference. */
    CharArrayReference NULL_REFERENCE = CharString.NULL_REFERENCE;

    /** A single space. */
    CharArrayReference SPACE = new CharString(" ");

    /** A line feed. */
    CharArrayReference NEWLINE = new CharString("\n");

    /** @return the backing array (the content starts at getOffset()) */
    char[] getArray();

    /** @return the start of the content in getArray() */
    int getOffset();

    /** @return the number of characters */
    int getLength();

    /** @return true if there are no characters */
    boolean isEmpty();

    /**
     * @param start first index, inclusive
     * @param end last index, exclusive
     * @return the characters in [start, end) as an independent reference
     */
    CharArrayReference getSubSequence(int start, int end);

    /** @return the index of c, or -1 */
    int indexOf(char c);

    /** @return the index of c at or after from, or -1 */
    int indexOf(char c, int from);

    /**
     * @param mutable whether the copy may be changed later (both kinds are independent copies here)
     * @return an independent copy of the content
     */
    CharArrayReference copy(boolean mutable);

    /** Gives back the buffer; nothing to do here. */
    void release();

    /** @return the lexicographic comparison of the contents */
    int compareTo(CharArrayReference other);
}
