/* Stand-in for the host product's server-side StoredProcedure (server.query.storedprocedures): an XQuery text
 * the server runs itself. A subclass binds its external variables in bindExternalVariables; execute compiles
 * the text (once per text) and writes the result items to the given OutputSequence (and completes it). It is
 * also an OutputSequenceProvider, so a ProxiedIOSequence over it reads its result. */
package com.drabenix.server.query.storedprocedures;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.common.StandaloneQueryContext;
import com.drabenix.xquery.io.OutputSequenceProvider;

/**
 * A query run by the server.
 */
public class StoredProcedure implements OutputSequenceProvider {

    private final String m_query;
    private boolean m_hasBeenProvided;

    public StoredProcedure(String query) {
        m_query = query;
    }

    /**
     * Binds the query's external variables; none by default.
     */
    protected void bindExternalVariables(StandaloneQueryContext context) {
    }

    /**
     * Runs the query, writing its items to out.
     */
    public void execute(QueryRuntime runtime, OutputSequence out) throws TLException {
        XQueryEngine engine = runtime != null ? runtime.getXQueryEngine() : XQueryEngine.getInstance();
        StandaloneQueryContext context = new StandaloneQueryContext();
        bindExternalVariables(context);
        QueryRuntime previous = runtime != null ? XQueryEngine.setCurrentRuntime(runtime) : null;
        try {
            engine.createTransientQuery(m_query).execute(context, out);
        } finally {
            if (runtime != null) {
                XQueryEngine.setCurrentRuntime(previous);
            }
        }
    }

    /**
     * Releases the query.
     */
    public void release() throws TLException {
    }

    // ------------------------------------------------------------ OutputSequenceProvider

    /**
     * @return true once: the whole result is provided in one go
     */
    public boolean next(QueryRuntime runtime) throws TLException {
        boolean result = !m_hasBeenProvided;
        m_hasBeenProvided = true;
        return result;
    }

    public void provide(QueryRuntime runtime, OutputSequence out) throws TLException {
        execute(runtime, out);
    }
}
