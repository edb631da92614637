/* Stand-in for the host product's MVXQueryStatement (xquery): a statement backed by a MultiValue subroutine.
 * In the stand-in the functions of a MultiValue data source are run as such statements (server.datasources.mv.MVStatement). */
package com.drabenix.xquery;

import com.drabenix.server.datasources.mv.WebServiceContext;

import java.util.ArrayList;

/**
 * A MultiValue subroutine statement.
 */
public interface MVXQueryStatement extends XQueryStatement {

    ArrayList getArgumentList();

    WebServiceContext getWebServiceContext();

    void setWebServiceContext(WebServiceContext context);

    boolean hasOutput();

    boolean isOutputComplete();
}
