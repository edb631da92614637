/* Stand-in for the host product's XSAnyURI (xml.types): an xs:anyURI value; valid when java.net.URI accepts it
 * once spaces and non-ASCII characters are %-escaped (the XML Schema 1.0 rule). */
package com.drabenix.xml.types;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

import com.drabenix.util.xml.DataTypes;

/**
 * An xs:anyURI value.
 */
public class XSAnyURI extends AbstractTypedValue {

    public XSAnyURI() {
    }

    /**
     * @param value the lexical form (copied)
     */
    public XSAnyURI(CharSequence value) {
        attach(value);
    }

    /**
     * @return true if value is a valid xs:anyURI
     */
    public static boolean validate(CharSequence value) {
        if (value == null) {
            return false;
        }
        StringBuilder escaped = new StringBuilder();
        for (byte b : collapse(value).getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= ' ' || c >= 0x7f || "<>\"{}|\\^`".indexOf(c) >= 0) {
                escaped.append('%').append(Character.forDigit(c >> 4, 16)).append(Character.forDigit(c & 15, 16));
            }
            else {
                escaped.append((char) c);
            }
        }
        try {
            new URI(escaped.toString());
            return true;
        }
        catch (URISyntaxException e) {
            return false;
        }
    }

    /** @return this value */
    public TypedValue getTypedValue() {
        return this;
    }

    public int getTypeId() {
        return DataTypes.XS_ANY_URI;
    }

    public boolean validate() {
        return validate(this);
    }

    protected AbstractTypedValue newValue() {
        return new XSAnyURI();
    }
}
