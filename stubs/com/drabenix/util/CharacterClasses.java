/* Stand-in for the host product's CharacterClasses (util): XML character classes. */
package com.drabenix.util;

/**
 * XML character classes.
 */
public final class CharacterClasses {

    private CharacterClasses() {
    }

    /** @return true for the XML white space characters: space, tab, CR, LF */
    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }
}
