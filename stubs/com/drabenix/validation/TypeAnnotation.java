/* Stand-in for the host product's TypeAnnotation (validation): what validation attached to an attribute,
 * its schema type and typed value; passed along with storeAttribute events (null when not validated). */
package com.drabenix.validation;

import com.drabenix.xml.types.TypedValue;

/**
 * The typed value of a validated attribute.
 */
public class TypeAnnotation {

    /** The typed value, or null. */
    protected TypedValue m_typedValue;

    /** An empty annotation. */
    public TypeAnnotation() {
    }

    /** @return the typed value, or null */
    public TypedValue getTypedValue() {
        return m_typedValue;
    }
}
