/* Stand-in for the host product's MVXQueryStatement (xquery): a statement backed by a MultiValue subroutine.
 * The stand-in engine never creates one (no MultiValue data source); the type exists for the plug-in's checks. */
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
