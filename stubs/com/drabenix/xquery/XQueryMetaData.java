/* Stand-in for the host product's XQueryMetaData (xquery): a statement's external variables in declaration
 * order, its return type and its in-scope schemas. */
package com.drabenix.xquery;

import com.drabenix.validation.ValidationDocument;
import com.drabenix.xquery.compile.types.SequenceType;

/**
 * Statement metadata.
 */
public class XQueryMetaData {

    private final ExternalVariable[] m_externalVariables;
    private final SequenceType m_returnType;
    private final ValidationDocument m_inScopeSchemas;

    public XQueryMetaData(ExternalVariable[] externalVariables, SequenceType returnType,
                          ValidationDocument inScopeSchemas) {
        m_externalVariables = externalVariables;
        m_returnType = returnType;
        m_inScopeSchemas = inScopeSchemas;
    }

    public ExternalVariable[] getExternalVariables() {
        return m_externalVariables;
    }

    public SequenceType getReturnType() {
        return m_returnType;
    }

    public ValidationDocument getInScopeSchemas() {
        return m_inScopeSchemas;
    }
}
