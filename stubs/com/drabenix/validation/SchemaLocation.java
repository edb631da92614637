/* Stand-in for the host product's SchemaLocation (validation): the schema document a component belongs to
 * (target namespace, location, kind) and the prefix its names are written with. */
package com.drabenix.validation;

import com.drabenix.util.CharArrayReference;

/**
 * Where a schema component is defined.
 */
public class SchemaLocation {

    private final CharArrayReference m_namespace;
    private final CharArrayReference m_location;
    private CharArrayReference m_defaultPrefix;

    /**
     * @param namespace the target namespace, or null
     * @param location the schema document's location (URI), or null when it has none
     * @param type the kind of schema document (only XML Schema documents occur here, so it is not kept)
     */
    public SchemaLocation(CharArrayReference namespace, CharArrayReference location, SchemaDocumentType type) {
        m_namespace = namespace;
        m_location = location;
    }

    /** @return the target namespace, or null */
    public CharArrayReference getNamespace() {
        return m_namespace;
    }

    /** @return the location, or null */
    public CharArrayReference getLocation() {
        return m_location;
    }

    /** @return the prefix bound to the namespace, or null */
    public CharArrayReference getDefaultPrefix() {
        return m_defaultPrefix;
    }

    /** @param defaultPrefix the prefix bound to the namespace */
    public void setDefaultPrefix(CharArrayReference defaultPrefix) {
        m_defaultPrefix = defaultPrefix;
    }
}
