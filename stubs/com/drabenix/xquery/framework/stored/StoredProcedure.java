/* Stand-in for the host product's stored procedure (xquery.framework.stored): a compiled statement, here a
 * Saxon-HE XQueryExecutable with its metadata (external variables in declaration order with their declared
 * types, the return type). Running it binds the context's values to the declared variables, writes the
 * result items to the OutputSequence and completes it (the plug-in's response sequences ignore that and are
 * closed by their callers). */
package com.drabenix.xquery.framework.stored;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.ExternalVariable;
import com.drabenix.xquery.QueryContext;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.XQueryMetaData;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.saxon.Types;
import com.drabenix.xquery.saxon.XdmEmitter;

import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XdmEmptySequence;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.s9api.XQueryEvaluator;
import net.sf.saxon.s9api.XQueryExecutable;

import java.util.HashSet;
import java.util.Set;

/**
 * A compiled statement.
 */
public class StoredProcedure implements XQueryStatement {

    private final XQueryEngine m_engine;
    private final XQueryExecutable m_executable;
    private final XQueryMetaData m_metaData;

    public StoredProcedure(XQueryEngine engine, XQueryExecutable executable, XQueryMetaData metaData) {
        m_engine = engine;
        m_executable = executable;
        m_metaData = metaData;
    }

    public XQueryMetaData getMetaData() {
        return m_metaData;
    }

    /**
     * Binds each value of context to the declared external variable of the same local name (values for
     * undeclared names are ignored; an unbound variable that allows the empty sequence is bound to it), runs
     * the query, writes its items to out and completes out.
     */
    public void execute(QueryContext context, OutputSequence out) throws TLException {
        XdmEmitter.emit(evaluate(context), out, 0);
        out.setComplete();
    }

    /**
     * Binds the values of context as execute does and runs the query.
     *
     * @return the result
     */
    public XdmValue evaluate(QueryContext context) throws TLException {
        XQueryEvaluator evaluator = m_executable.load();
        evaluator.setErrorReporter(error -> { });
        Set<String> bound = new HashSet<>();
        ExternalVariable[] variables = m_metaData.getExternalVariables();
        for (QueryContext.Binding binding : context.getBindings()) {
            for (ExternalVariable variable : variables) {
                String local = variable.getName().getLocalName().toString();
                if (local.equals(binding.name.getLocalName().toString())) {
                    XdmValue value = Types.toXdm(binding.value, variable.getType(), m_engine.getProcessor());
                    evaluator.setExternalVariable(XQueryEngine.toSaxon(variable.getName()), value);
                    bound.add(local);
                    break;
                }
            }
        }
        for (ExternalVariable variable : variables) {
            if (!bound.contains(variable.getName().getLocalName().toString()) && variable.getType().isOptional()) {
                evaluator.setExternalVariable(XQueryEngine.toSaxon(variable.getName()),
                                              XdmEmptySequence.getInstance());
            }
        }
        try {
            return evaluator.evaluate();
        } catch (SaxonApiException e) {
            throw XQueryEngine.toTLException(e);
        }
    }

    public void close() throws TLException {
    }
}
