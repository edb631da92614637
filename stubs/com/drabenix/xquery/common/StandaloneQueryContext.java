/* Stand-in for the host product's StandaloneQueryContext (xquery.common): a query context made by a caller
 * outside any running query. */
package com.drabenix.xquery.common;

import com.drabenix.xquery.QueryContext;

/**
 * A query context of its own.
 */
public class StandaloneQueryContext extends QueryContext {

    public StandaloneQueryContext() {
    }
}
