/* Stand-in for the host product's ElementAnnotation (validation): what validation attached to an element,
 * its schema type and typed value; passed along with storeElement events (null when not validated). */
package com.drabenix.validation;

import com.drabenix.xml.types.TypedValue;

/**
 * The schema type and typed value of a validated element; reusable.
 */
public class ElementAnnotation extends TypeAnnotation {

    /** The schema type, or null. */
    private SchemaComponent m_schemaType;

    /** An empty annotation. */
    public ElementAnnotation() {
    }

    /** @return the schema type, or null */
    public SchemaComponent getSchemaType() {
        return m_schemaType;
    }

    /** @param schemaType the schema type */
    public void setSchemaType(SchemaComponent schemaType) {
        m_schemaType = schemaType;
    }

    /** @param typedValue the typed value */
    public void setTypedValue(TypedValue typedValue) {
        m_typedValue = typedValue;
    }

    /** Empties the annotation. */
    public void reset() {
        m_schemaType = null;
        m_typedValue = null;
    }
}
