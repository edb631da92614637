/* Stand-in for the host product's ExecutionContext (xquery): the engine's shared execution state; here it
 * gives the procedure manager, which knows the stored statements. */
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;

/**
 * Engine execution state.
 */
public class ExecutionContext {

    /**
     * The stored statements.
     */
    public static class ProcedureManager {

        private final XQueryEngine m_engine;

        ProcedureManager(XQueryEngine engine) {
            m_engine = engine;
        }

        /**
         * @return true if a statement of that name is stored
         */
        public boolean storedProcedureExists(QueryRuntime runtime, CharArrayReference name) throws TLException {
            return m_engine.getStatementFile(name).isFile();
        }
    }

    private final ProcedureManager m_procedureManager;

    ExecutionContext(XQueryEngine engine) {
        m_procedureManager = new ProcedureManager(engine);
    }

    public ProcedureManager getProcedureManager() {
        return m_procedureManager;
    }
}
