/* Stand-in for the host product's XSUnsignedInt (xml.types): an xs:unsignedInt value (0 to 4294967295). */
package com.drabenix.xml.types;

import com.drabenix.util.xml.DataTypes;

/**
 * An xs:unsignedInt value.
 */
public class XSUnsignedInt extends AbstractTypedValue {

    public XSUnsignedInt() {
    }

    /** @return this value */
    public TypedValue getTypedValue() {
        return this;
    }

    public int getTypeId() {
        return DataTypes.XS_UNSIGNED_INT;
    }

    public boolean validate() {
        return XSAtomicValue.validate(DataTypes.XS_UNSIGNED_INT, this);
    }

    protected AbstractTypedValue newValue() {
        return new XSUnsignedInt();
    }
}
