/* Stand-in for the host product's XSBoolean (xml.types): an xs:boolean value (lexical "true", "false", "1", "0"). */
package com.drabenix.xml.types;

import com.drabenix.util.xml.DataTypes;

/**
 * An xs:boolean value.
 */
public class XSBoolean extends AbstractTypedValue {

    /** The value true. */
    public static final XSBoolean TRUE = new XSBoolean(true);

    /** The value false. */
    public static final XSBoolean FALSE = new XSBoolean(false);

    /** No value. */
    public static final XSBoolean EMPTY = new XSBoolean();

    public XSBoolean() {
    }

    private XSBoolean(boolean value) {
        attach(value);
    }

    /** @return the shared TRUE or FALSE */
    public static XSBoolean getBoolean(boolean value) {
        return value ? TRUE : FALSE;
    }

    /** Sets the value. */
    public void attach(boolean value) {
        attach(value ? "true" : "false");
    }

    /** @return the value: true for "true" or "1" */
    public boolean getBooleanValue() {
        String s = collapse(this);
        return s.equals("true") || s.equals("1");
    }

    /** @return the effective boolean value: false when empty, else the value */
    public boolean effectiveBooleanValue() {
        return !isEmpty() && getBooleanValue();
    }

    public int getTypeId() {
        return DataTypes.XS_BOOLEAN;
    }

    public boolean validate() {
        return collapse(this).matches("true|false|1|0");
    }

    protected AbstractTypedValue newValue() {
        return new XSBoolean();
    }
}
