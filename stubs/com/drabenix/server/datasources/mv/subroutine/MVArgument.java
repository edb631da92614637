/* Stand-in for the host product's MVArgument (server.datasources.mv.subroutine): one argument of a
 * MultiValue subroutine, a name and a built-in XML Schema type; its schema is an unqualified element. */
package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.BasicTypes;
import com.drabenix.validation.Element;
import com.drabenix.validation.SchemaComponent;

/**
 * A subroutine argument.
 */
public class MVArgument {

    /** The argument name. */
    private final String m_name;

    /** The local name of the argument's built-in type, e.g. "string". */
    private final String m_type;

    /**
     * @param name the argument name
     * @param type the local name of a built-in XML Schema type, e.g. "string"
     */
    public MVArgument(String name, String type) {
        m_name = name;
        m_type = type;
    }

    /**
     * @return the element declaration of the argument: no namespace, the argument's name and type
     * @throws TLException when the type is not a built-in type
     */
    public Element toSchema() throws TLException {
        SchemaComponent type = BasicTypes.get(m_type);
        if (type == null) {
            throw new TLException("xdmsds-mv-00003", "Unknown type " + m_type + " of argument " + m_name);
        }
        return new Element(new QName("", m_name), type);
    }
}
