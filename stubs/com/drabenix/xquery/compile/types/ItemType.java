/* Stand-in for the host product's ItemType (xquery.compile.types): the item part of a declared XQuery type,
 * an atomic type (by its DataTypes id), a node kind or item(). Built by the Saxon-backed engine from a
 * compiled query's declarations. */
package com.drabenix.xquery.compile.types;

import com.drabenix.util.xml.DataTypes;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xquery.Namespaces;

/**
 * An item type: atomic (node kind 0), a node kind (1 element, 2 attribute, 3 text, 7 processing-instruction,
 * 8 comment, 9 document, 17 any node) or item() (15).
 */
public class ItemType {

    /** Node kind of item(). */
    public static final int ITEM = 15;
    /** Node kind of node(). */
    public static final int ANY_NODE = 17;

    private final int m_basicType;
    private final int m_nodeType;
    private final QName m_nodeName;

    /**
     * @param basicType the DataTypes id of the atomic type (XS_ANY_TYPE for nodes and item())
     * @param nodeType the node kind, 0 for an atomic type
     * @param nodeName the name an element or attribute test requires, or null
     */
    public ItemType(int basicType, int nodeType, QName nodeName) {
        m_basicType = basicType;
        m_nodeType = nodeType;
        m_nodeName = nodeName;
    }

    /**
     * @return the DataTypes id of the type
     */
    public int getBasicType() {
        return m_basicType;
    }

    /**
     * @return the node kind (0 for atomic types)
     */
    public int getNodeType() {
        return m_nodeType;
    }

    /**
     * @return the required node name, or null
     */
    public QName getNodeName() {
        return m_nodeName;
    }

    /**
     * @return true for node kinds
     */
    public boolean isNode() {
        return m_nodeType != 0 && m_nodeType != ITEM;
    }

    /**
     * @return true for atomic types and item(), which are named by a type
     */
    public boolean isType() {
        return !isNode();
    }

    /**
     * Built-in types only: user-defined schema types are not supported by the engine.
     */
    public boolean isUserDefined() {
        return getSchemaComponent() != null;
    }

    /**
     * @return the schema declaration of the item (none for built-in types)
     */
    public SchemaComponent getSchemaComponent() {
        return null;
    }

    /**
     * @return the built-in schema type of the item, named by getTypeName()
     */
    public SchemaComponent getTypeComponent() {
        return BaseAtomicType.typeComponent(getTypeName());
    }

    /**
     * @return the XML Schema name of the type: xs:string …, xs:anyType for nodes and item()
     */
    public QName getTypeName() {
        return new QName(Namespaces.XS_URI, DataTypes.NAMES[m_basicType].substring(3));
    }

    /**
     * Built-in types are their own nearest XML Schema type.
     */
    public ItemType getNearestXMLSchemaType(int unused) {
        return this;
    }

    /**
     * @return the type in XQuery syntax, e.g. xs:string, element(), item()
     */
    public String toString() {
        switch (m_nodeType) {
            case 0: return DataTypes.NAMES[m_basicType];
            case 1: return m_nodeName == null ? "element()" : "element(" + m_nodeName.getLocalName() + ")";
            case 2: return m_nodeName == null ? "attribute()" : "attribute(" + m_nodeName.getLocalName() + ")";
            case 3: return "text()";
            case 7: return "processing-instruction()";
            case 8: return "comment()";
            case 9: return "document-node()";
            case ITEM: return "item()";
            default: return "node()";
        }
    }
}
