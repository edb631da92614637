/* Stand-in for the host product's BaseAtomicType (xquery.compile.types): the built-in atomic item types,
 * by DataTypes id, and their schema type components. */
package com.drabenix.xquery.compile.types;

import com.drabenix.util.xml.DataTypes;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.validation.ValidationDocument;

/**
 * Built-in atomic item types.
 */
public final class BaseAtomicType {

    /** xs:anyType as an item type. */
    public static final ItemType XS_ANY_TYPE = new ItemType(DataTypes.XS_ANY_TYPE, 0, null);

    private static final ItemType[] TYPES = new ItemType[DataTypes.NAMES.length];

    private static final ValidationDocument BUILT_INS = new ValidationDocument();

    private BaseAtomicType() {
    }

    /**
     * @param typeId a DataTypes id
     * @return the atomic item type of that id
     */
    public static synchronized ItemType getBaseAtomicType(int typeId) {
        if (typeId == DataTypes.XS_ANY_TYPE) {
            return XS_ANY_TYPE;
        }
        if (TYPES[typeId] == null) {
            TYPES[typeId] = new ItemType(typeId, 0, null);
        }
        return TYPES[typeId];
    }

    /**
     * @return the built-in schema type of that name
     */
    static SchemaComponent typeComponent(QName typeName) {
        return BUILT_INS.getType(typeName);
    }
}
