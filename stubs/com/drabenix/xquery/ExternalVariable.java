/* Stand-in for the host product's ExternalVariable (xquery): a declared external variable (or function
 * parameter) and its declared type. */
package com.drabenix.xquery;

import com.drabenix.util.xml.QName;
import com.drabenix.xquery.compile.types.SequenceType;

/**
 * An external variable declaration.
 */
public class ExternalVariable {

    private final QName m_name;
    private final SequenceType m_type;

    public ExternalVariable(QName name, SequenceType type) {
        m_name = name;
        m_type = type;
    }

    public QName getName() {
        return m_name;
    }

    public SequenceType getType() {
        return m_type;
    }
}
