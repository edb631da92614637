/* Stand-in for the host product's XSDBoolean facet (validation.facets.simple): parses the lexical form of an
 * xs:boolean ("true", "false", "1", "0", white space collapsed). */
package com.drabenix.validation.facets.simple;

/**
 * The xs:boolean lexical parser.
 */
public final class XSDBoolean {

    private XSDBoolean() {
    }

    /**
     * @param value a lexical xs:boolean
     * @param defaultValue the result when value is null or not an xs:boolean
     * @return the boolean value
     */
    public static boolean parse(CharSequence value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String s = value.toString().trim();
        if (s.equals("true") || s.equals("1")) {
            return true;
        }
        if (s.equals("false") || s.equals("0")) {
            return false;
        }
        return defaultValue;
    }
}
