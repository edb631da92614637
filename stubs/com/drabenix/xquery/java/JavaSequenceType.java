/* Stand-in for the host product's JavaSequenceType (xquery.java): a sequence type whose values are bound to
 * Java through a binding. */
package com.drabenix.xquery.java;

import com.drabenix.xquery.compile.types.Element;
import com.drabenix.xquery.compile.types.SequenceType;

/**
 * A sequence type with a Java binding.
 */
public class JavaSequenceType extends SequenceType {

    private final Object m_binding;

    public JavaSequenceType(Element itemType, int occurrence, Object binding) {
        super(itemType, occurrence);
        m_binding = binding;
    }

    public Object getBinding() {
        return m_binding;
    }
}
