/* Stand-in for the host product's XSString (xml.types): an xs:string value. */
package com.drabenix.xml.types;

import com.drabenix.util.xml.DataTypes;

/**
 * An xs:string value.
 */
public class XSString extends AbstractTypedValue {

    public XSString() {
    }

    /**
     * @param value the content (copied)
     */
    public XSString(CharSequence value) {
        attach(value);
    }

    /** Clears the content. */
    public void makeEmpty() {
        attach(null);
    }

    public int getTypeId() {
        return DataTypes.XS_STRING;
    }

    public boolean validate() {
        return true;
    }

    protected boolean isStringType() {
        return true;
    }

    protected AbstractTypedValue newValue() {
        return new XSString();
    }
}
