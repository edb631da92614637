/* Stand-in for the host product's XSNCName (xml.types): an xs:NCName value (the XML Namespaces NCName
 * production, matched with java.util.regex). */
package com.drabenix.xml.types;

import java.util.regex.Pattern;

import com.drabenix.util.xml.DataTypes;

/**
 * An xs:NCName value.
 */
public class XSNCName extends AbstractTypedValue {

    private static final String START =
        "A-Z_a-z\\u00C0-\\u00D6\\u00D8-\\u00F6\\u00F8-\\u02FF\\u0370-\\u037D\\u037F-\\u1FFF\\u200C-\\u200D"
        + "\\u2070-\\u218F\\u2C00-\\u2FEF\\u3001-\\uD7FF\\uF900-\\uFDCF\\uFDF0-\\uFFFD\\x{10000}-\\x{EFFFF}";
    private static final Pattern NCNAME =
        Pattern.compile("[" + START + "][" + START + "\\-.0-9\\u00B7\\u0300-\\u036F\\u203F-\\u2040]*");

    public XSNCName() {
    }

    /**
     * @return true if s matches the NCName production
     */
    static boolean isNCName(CharSequence s) {
        return NCNAME.matcher(s).matches();
    }

    public int getTypeId() {
        return DataTypes.XS_NCNAME;
    }

    public boolean validate() {
        return isNCName(collapse(this));
    }

    protected AbstractTypedValue newValue() {
        return new XSNCName();
    }
}
