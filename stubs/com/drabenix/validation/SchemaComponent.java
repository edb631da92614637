/* Stand-in for the host product's SchemaComponent (validation): the base of the small schema component model
 * (built-in types, element declarations, complex types) that WSDL generation builds and writes as XSD, and that
 * the SemTEX loader and the XQuery engine hand out. A component has a name, a schema location, a base, and
 * writes its own XSD declaration as OutputSequence events (nesting by depth, no end-element events). */
package com.drabenix.validation;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Strings;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;

/**
 * A schema component: a named definition or declaration.
 */
public class SchemaComponent {

    /** The XML Schema namespace. */
    public static final String XS_URI = "http://www.w3.org/2001/XMLSchema";

    /** The prefix the XSD declarations are written with (the WSDL binds it to XS_URI). */
    public static final CharArrayReference XS_PREFIX = new CharString("xs");

    /** The name; returned by identity (callers may change it). Null for anonymous components. */
    protected QName m_name;

    /** The schema document the component belongs to, or null. */
    protected SchemaLocation m_schemaLocation;

    /** The base type (for an element: its type), or null. */
    protected SchemaComponent m_base;

    /** True for simple types and for types with simple content. */
    protected boolean m_simpleContent;

    /** False for the XML Schema built-in types. */
    protected boolean m_userDefined;

    /**
     * @param name the name, or null
     * @param base the base type, or null
     * @param simpleContent true for a simple type or simple content
     * @param userDefined false for a built-in type
     */
    protected SchemaComponent(QName name, SchemaComponent base, boolean simpleContent, boolean userDefined) {
        m_name = name;
        m_base = base;
        m_simpleContent = simpleContent;
        m_userDefined = userDefined;
    }

    /** @return the component's own name object, or null */
    public QName getName() {
        return m_name;
    }

    /** @return the schema location, or null */
    public SchemaLocation getSchemaLocation() {
        return m_schemaLocation;
    }

    /** @param schemaLocation the schema document the component belongs to */
    public void setSchemaLocation(SchemaLocation schemaLocation) {
        m_schemaLocation = schemaLocation;
    }

    /** @return the base type (for an element declaration: its type), or null */
    public SchemaComponent getBase() {
        return m_base;
    }

    /** @return true for a simple type or a type with simple content */
    public boolean hasSimpleContent() {
        return m_simpleContent;
    }

    /** @return false for the XML Schema built-in types */
    public boolean isUserDefined() {
        return m_userDefined;
    }

    /**
     * @param other a type
     * @return true if other is this component or one of its bases (compared by identity or by name)
     */
    public boolean isDerivedFrom(SchemaComponent other) {
        if (other == null) {
            return false;
        }
        for (SchemaComponent c = this; c != null; c = c.m_base) {
            if (c == other || (c.m_name != null && c.m_name.equals(other.m_name))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes this component's XSD declaration. The first node takes the id given, each further node the
     * next one. A built-in type writes nothing.
     * @param table the name table the XSD names are taken from
     * @param os the sequence written to
     * @param depth the depth of the declaration element
     * @param level the depth of the enclosing schema's content (passed on, not needed here)
     * @param id the id of the first node
     * @return the last id used (id itself when nothing is written)
     * @throws TLException when the sequence refuses an event
     */
    public int toXML(QNameTable table, OutputSequence os, int depth, int level, int id) throws TLException {
        return id;
    }

    /**
     * @return the type's lexical name for a type="" attribute: "xs:local" for the XML Schema namespace,
     * "prefix:local" with the location's default prefix, or the bare local name
     */
    CharArrayReference getLexicalName() {
        CharArrayReference prefix = null;
        if (Strings.equals(m_name.getNamespaceURI(), XS_URI)) {
            prefix = XS_PREFIX;
        } else if (m_schemaLocation != null) {
            prefix = m_schemaLocation.getDefaultPrefix();
        }
        if (prefix == null || prefix.length() == 0) {
            return m_name.getLocalName();
        }
        return new CharString(prefix + ":" + m_name.getLocalName());
    }

    /**
     * Writes the start of an element in the XML Schema namespace, such as xs:element.
     * @return id
     */
    public static int storeXSElement(QNameTable table, OutputSequence os, String localName, int depth, int id,
            boolean isEmpty) throws TLException {
        os.storeElement(id, XS_PREFIX, table.get(XS_URI, localName), depth, null, isEmpty);
        return id;
    }

    /**
     * Writes an unqualified attribute of the element at depth - 1.
     * @return id
     */
    public static int storeXSAttribute(QNameTable table, OutputSequence os, String localName,
            CharArrayReference value, int depth, int id) throws TLException {
        os.storeAttribute(id, null, table.get(null, localName), value, depth, null, null, true);
        return id;
    }
}
