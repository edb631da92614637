/* Stand-in for the host product's TypedValueFactory (xml.types): a new, empty value for a DataTypes type id. */
package com.drabenix.xml.types;

import com.drabenix.util.xml.DataTypes;

/**
 * Makes typed values by type id.
 */
public final class TypedValueFactory {

    private TypedValueFactory() {
    }

    /**
     * @param typeId a DataTypes id
     * @return a new, empty value of that type
     */
    public static TypedValue typedValueFor(int typeId) {
        switch (typeId) {
            case DataTypes.XS_STRING:
                return new XSString();
            case DataTypes.XS_BOOLEAN:
                return new XSBoolean();
            case DataTypes.XS_ANY_URI:
                return new XSAnyURI();
            case DataTypes.XS_QNAME:
                return new XSQName();
            case DataTypes.XS_NCNAME:
                return new XSNCName();
            case DataTypes.XS_BASE64_BINARY:
                return new XSBase64Binary();
            case DataTypes.XS_HEX_BINARY:
                return new XSHexBinary();
            case DataTypes.XS_UNSIGNED_INT:
                return new XSUnsignedInt();
            case DataTypes.XS_DAY_TIME_DURATION:
                return new XSDayTimeDuration(null);
            default:
                if (typeId < 0 || typeId >= DataTypes.NAMES.length) {
                    throw new IllegalArgumentException("unknown type id " + typeId);
                }
                return new XSAtomicValue(typeId);
        }
    }
}
