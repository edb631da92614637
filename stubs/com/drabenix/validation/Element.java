/* Stand-in for the host product's Element (validation): an element declaration, a name and a type. Its XSD
 * form is xs:element name="local" with either type="pfx:T" or, for a complex type, the type written inline. */
package com.drabenix.validation;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;

/**
 * An element declaration.
 */
public class Element extends SchemaComponent {

    /** The declared type, or null (xs:anyType). */
    private SchemaComponent m_type;

    /** The element's attribute declarations (from a DTD), or null. */
    private AttributeModel m_attributeModel;

    /**
     * @param name the element name
     * @param type the declared type, or null for xs:anyType; it is also the element's base
     */
    public Element(QName name, SchemaComponent type) {
        super(name, type, type != null && type.hasSimpleContent(), true);
        m_type = type;
    }

    /** @return the declared type, or null */
    public SchemaComponent getType() {
        return m_type;
    }

    /** Marks the content as element-only; nothing in this stand-in reads the mark. */
    public void markElementOnly() {
    }

    /** @return the attribute declarations, or null */
    public AttributeModel getAttributeModel() {
        return m_attributeModel;
    }

    /** @param attributeModel the attribute declarations */
    public void setAttributeModel(AttributeModel attributeModel) {
        m_attributeModel = attributeModel;
    }

    /**
     * Writes xs:element name="local" at depth, then type="pfx:T" for a named simple or built-in type, or the
     * complex type inline (anonymous) one level below.
     */
    public int toXML(QNameTable table, OutputSequence os, int depth, int level, int id) throws TLException {
        boolean inline = m_type instanceof ComplexType;
        storeXSElement(table, os, "element", depth, id, !inline);
        id = storeXSAttribute(table, os, "name", m_name.getLocalName(), depth + 1, id + 1);
        if (inline) {
            id = ((ComplexType) m_type).write(table, os, depth + 1, level, id + 1, false);
        } else if (m_type != null && m_type.getName() != null) {
            id = storeXSAttribute(table, os, "type", m_type.getLexicalName(), depth + 1, id + 1);
        }
        return id;
    }
}
