/* Stand-in for the host product's Element item type (xquery.compile.types): element(name, type), optionally
 * backed by a schema element declaration. */
package com.drabenix.xquery.compile.types;

import com.drabenix.util.xml.DataTypes;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;

/**
 * An element item type.
 */
public class Element extends ItemType {

    private final Object m_content;

    /**
     * @param name the element name
     * @param content the element's type (an ItemType) or its schema declaration (a SchemaComponent)
     */
    public Element(QName name, Object content) {
        super(DataTypes.XS_ANY_TYPE, 1, name);
        m_content = content;
    }

    /**
     * @return the schema declaration given at construction, if any
     */
    public SchemaComponent getSchemaComponent() {
        return m_content instanceof SchemaComponent ? (SchemaComponent) m_content : null;
    }

    /**
     * @return the type component of the declared content type
     */
    public SchemaComponent getTypeComponent() {
        return m_content instanceof ItemType ? ((ItemType) m_content).getTypeComponent() : super.getTypeComponent();
    }
}
