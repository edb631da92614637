/* Stand-in for the host product's FunctionDescriptor (xquery.functions): a function that can be run as a
 * statement whose external variables are the function's parameters. The stand-in holds the text of a main
 * module that declares one external variable per parameter (named and typed like it) and calls the function. */
package com.drabenix.xquery.functions;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QName;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.compile.types.SequenceType;

/**
 * A function, runnable as a statement.
 */
public class FunctionDescriptor {

    private final QName m_name;
    private final String m_statementText;
    private final SequenceType m_returnType;

    protected FunctionDescriptor(QName name) {
        this(name, null, null);
    }

    /**
     * @param statementText the main module calling the function with its external variables
     * @param returnType the function's declared return type
     */
    public FunctionDescriptor(QName name, String statementText, SequenceType returnType) {
        m_name = name;
        m_statementText = statementText;
        m_returnType = returnType;
    }

    public QName getName() {
        return m_name;
    }

    /**
     * @return a statement running the function
     */
    public XQueryStatement asStatement() throws TLException {
        return XQueryEngine.getInstance().compileStatement(m_statementText, m_returnType);
    }
}
