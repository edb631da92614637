/* Stand-in for the host product's Strings (util): null-safe static helpers on character sequences,
 * plus the content equality, ordering and String-compatible hash that every CharArrayReference uses. */
package com.drabenix.util;

/**
 * Static helpers on CharSequences.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * @return true if both are null or both have the same characters
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        int n = a.length();
        if (n != b.length()) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true if both are null or both have the same characters, ignoring case
     */
    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.toString().equalsIgnoreCase(b.toString());
    }

    /**
     * @return true if the characters a[start, end) are those of b
     */
    public static boolean equalsSubsequence(CharSequence a, int start, int end, CharSequence b) {
        if (a == null || b == null || end > a.length() || end - start != b.length()) {
            return false;
        }
        for (int i = start; i < end; i++) {
            if (a.charAt(i) != b.charAt(i - start)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the first index of s in a, or -1 (also when either is null)
     */
    public static int indexOf(CharSequence a, CharSequence s) {
        if (a == null || s == null) {
            return -1;
        }
        return a.toString().indexOf(s.toString());
    }

    /**
     * @return the first index of c in a at or after from, or -1
     */
    public static int indexOf(CharSequence a, char c, int from) {
        int n = a.length();
        for (int i = Math.max(from, 0); i < n; i++) {
            if (a.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the last index of c in a, or -1 (also when a is null)
     */
    public static int lastIndexOf(CharSequence a, char c) {
        if (a == null) {
            return -1;
        }
        for (int i = a.length() - 1; i >= 0; i--) {
            if (a.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the length of s, 0 for null
     */
    public static int lengthOf(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    /**
     * @return s without leading and trailing white space (null for null)
     */
    public static CharArrayReference trim(CharSequence s) {
        if (s == null) {
            return null;
        }
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) <= ' ') {
            start++;
        }
        while (end > start && s.charAt(end - 1) <= ' ') {
            end--;
        }
        return new CharString(s.subSequence(start, end));
    }

    /**
     * Lexicographic comparison by char values, as String.compareTo; null sorts first.
     */
    public static int compare(CharSequence a, CharSequence b) {
        if (a == null || b == null) {
            return (a == null ? 0 : 1) - (b == null ? 0 : 1);
        }
        int n = Math.min(a.length(), b.length());
        for (int i = 0; i < n; i++) {
            char c1 = a.charAt(i);
            char c2 = b.charAt(i);
            if (c1 != c2) {
                return c1 - c2;
            }
        }
        return a.length() - b.length();
    }

    /**
     * @return the hash code String would give the same characters
     */
    public static int hashCode(CharSequence s) {
        int h = 0;
        int n = s.length();
        for (int i = 0; i < n; i++) {
            h = 31 * h + s.charAt(i);
        }
        return h;
    }
}
