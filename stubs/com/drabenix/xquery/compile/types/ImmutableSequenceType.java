/* Stand-in for the host product's ImmutableSequenceType (xquery.compile.types): shared constant sequence types. */
package com.drabenix.xquery.compile.types;

import com.drabenix.util.xml.DataTypes;

/**
 * Constant sequence types.
 */
public final class ImmutableSequenceType {

    /** item()* */
    public static final SequenceType ITEM_STAR =
        new SequenceType(new ItemType(DataTypes.XS_ANY_TYPE, ItemType.ITEM, null), SequenceType.ZERO_OR_MORE);

    private ImmutableSequenceType() {
    }
}
