/* Stand-in for the host product's XSDNCName facet (validation.facets.simple): checks the lexical form of an
 * xs:NCName (the Namespaces in XML NCName production, matched with java.util.regex). */
package com.drabenix.validation.facets.simple;

import java.util.regex.Pattern;

/**
 * The xs:NCName lexical check.
 */
public final class XSDNCName {

    private static final String START_CHARS =
        "A-Z_a-z\\u00C0-\\u00D6\\u00D8-\\u00F6\\u00F8-\\u02FF\\u0370-\\u037D\\u037F-\\u1FFF\\u200C-\\u200D"
        + "\\u2070-\\u218F\\u2C00-\\u2FEF\\u3001-\\uD7FF\\uF900-\\uFDCF\\uFDF0-\\uFFFD\\x{10000}-\\x{EFFFF}";

    private static final Pattern NCNAME = Pattern.compile(
        "[" + START_CHARS + "][" + START_CHARS + "\\-.0-9\\u00B7\\u0300-\\u036F\\u203F-\\u2040]*");

    private XSDNCName() {
    }

    /**
     * @param value a name
     * @return true if value is a non-null NCName (no colon, no white space)
     */
    public static boolean validate(CharSequence value) {
        return value != null && NCNAME.matcher(value).matches();
    }
}
