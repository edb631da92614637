/* Stand-in for the host product's ProcedureDescriptor (xquery.framework.stored): names a stored procedure as a
 * callable function. */
package com.drabenix.xquery.framework.stored;

import com.drabenix.util.xml.QName;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.functions.FunctionDescriptor;

/**
 * A stored procedure as a function.
 */
public class ProcedureDescriptor extends FunctionDescriptor {

    private final StoredProcedure m_procedure;

    public ProcedureDescriptor(QName name, StoredProcedure procedure) {
        super(name);
        m_procedure = procedure;
    }

    /**
     * @return the procedure itself
     */
    public XQueryStatement asStatement() {
        return m_procedure;
    }
}
