/* Stand-in for the host product's XSQName (xml.types): an xs:QName value held as "prefix:local". No prefix
 * mapping is at hand, so getQName() gives the local name without a namespace. */
package com.drabenix.xml.types;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.DataTypes;
import com.drabenix.util.xml.QName;

/**
 * An xs:QName value.
 */
public class XSQName extends AbstractTypedValue {

    public XSQName() {
    }

    /** @return the prefix, or null if there is none */
    public CharArrayReference getPrefix() {
        String s = collapse(this);
        int colon = s.indexOf(':');
        return colon < 0 ? null : new CharString(s.substring(0, colon));
    }

    /** @return the name, with no namespace */
    public QName getQName() {
        String s = collapse(this);
        return new QName(null, s.substring(s.indexOf(':') + 1));
    }

    /** @return this value */
    public TypedValue getTypedValue() {
        return this;
    }

    public int getTypeId() {
        return DataTypes.XS_QNAME;
    }

    public boolean validate() {
        String s = collapse(this);
        int colon = s.indexOf(':');
        return colon < 0
            ? XSNCName.isNCName(s)
            : XSNCName.isNCName(s.substring(0, colon)) && XSNCName.isNCName(s.substring(colon + 1));
    }

    protected AbstractTypedValue newValue() {
        return new XSQName();
    }
}
