/* Stand-in for the host product's XQueryStatement (xquery): a compiled query that can be run. */
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;

/**
 * A compiled statement.
 */
public interface XQueryStatement {

    /**
     * @return the external variables, return type and in-scope schemas
     */
    XQueryMetaData getMetaData();

    /**
     * Runs the statement with the variables bound in context; the result items go to out (no setComplete).
     */
    void execute(QueryContext context, OutputSequence out) throws TLException;

    /**
     * Releases the statement.
     */
    void close() throws TLException;
}
