/* Stand-in for the host product's XQueryModule (xquery): a module of functions in one namespace. */
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xquery.functions.FunctionDescriptor;

/**
 * A function module.
 */
public abstract class XQueryModule {

    /**
     * @return the module's function of that local name, or null
     */
    public abstract FunctionDescriptor getFunction(CharArrayReference localName) throws TLException;
}
