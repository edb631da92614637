/* Stand-in for the host product's ValidationDocument (validation): a compiled schema (from an XSD through the
 * SemTEX loader, or from a DTD), holding its global element declarations by name, plus the built-in types.
 * A loader that needs more per document (e.g. handler bindings) may extend it. */
package com.drabenix.validation;

import java.util.HashMap;
import java.util.Map;

import com.drabenix.util.Strings;
import com.drabenix.util.xml.QName;

/**
 * The global components of a compiled schema.
 */
public class ValidationDocument {

    private final Map<QName, Element> m_elements = new HashMap<QName, Element>();

    /** @param element a global element declaration, kept under its name */
    public void addElement(Element element) {
        m_elements.put(new QName(element.getName().getNamespaceURI(), element.getName().getLocalName()), element);
    }

    /**
     * @param name an element name
     * @param context the validation context (unused; callers pass null)
     * @return the global element declaration of that name, or null
     */
    public Element getElement(QName name, Object context) {
        return m_elements.get(name);
    }

    /**
     * The loaders register no global type definitions; every schema holds the built-in types (XML Schema
     * namespace, see BasicTypes).
     * @param name a type name
     * @return the built-in type of that name, or null
     */
    public SchemaComponent getType(QName name) {
        return Strings.equals(name.getNamespaceURI(), SchemaComponent.XS_URI) ? BasicTypes.get(name.getLocalName()) : null;
    }
}
