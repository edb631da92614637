/* Stand-in for the host product's JavaSequenceType (xquery.java): a sequence type whose values are bound to
 * Java through a binding (which nothing reads back). */
package com.drabenix.xquery.java;

import com.drabenix.xquery.compile.types.Element;
import com.drabenix.xquery.compile.types.SequenceType;

/**
 * A sequence type with a Java binding.
 */
public class JavaSequenceType extends SequenceType {

    public JavaSequenceType(Element itemType, int occurrence, Object binding) {
        super(itemType, occurrence);
    }
}
