/* Stand-in for the host product's function registry (xquery.functions): finds a function by its QName, in the
 * XQuery library modules of the data folder's modules/ directory (indexed by their module namespace) or in a
 * registered built-in module. */
package com.drabenix.xquery.functions;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QName;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.module.BuiltInModule;

/**
 * Function lookup.
 */
public class FunctionRegistry {

    private final XQueryEngine m_engine;

    public FunctionRegistry(XQueryEngine engine) {
        m_engine = engine;
    }

    /**
     * @return the function of that name (the lowest arity when overloaded), or null
     */
    public FunctionDescriptor getFunction(QName name, boolean unused) throws TLException {
        if (name.getNamespaceURI() == null) {
            return null;
        }
        BuiltInModule module = m_engine.getBuiltInModule(name.getNamespaceURI().toString());
        if (module != null) {
            return module.getFunction(name.getLocalName());
        }
        return m_engine.getLibraryFunction(name);
    }
}
