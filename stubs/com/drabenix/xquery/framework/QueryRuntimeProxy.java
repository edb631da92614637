/* Stand-in for the host product's QueryRuntimeProxy (xquery.framework): a query runtime that forwards to
 * another. */
package com.drabenix.xquery.framework;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.PrefixMapping;
import com.drabenix.xquery.Queriable;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.Writeable;
import com.drabenix.xquery.XQueryEngine;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Forwarding query runtime.
 */
public class QueryRuntimeProxy implements QueryRuntime {

    private final QueryRuntime m_runtime;

    public QueryRuntimeProxy(QueryRuntime runtime) {
        m_runtime = runtime;
    }

    public QNameTable getNameTable() {
        return m_runtime.getNameTable();
    }

    public PrefixMapping getPrefixMapping() {
        return m_runtime.getPrefixMapping();
    }

    public void error(TLException exception) throws TLException {
        m_runtime.error(exception);
    }

    public ValidationDocument getInScopeSchemas() {
        return m_runtime.getInScopeSchemas();
    }

    public Queriable getQueriable(CharArrayReference uri) throws TLException {
        return m_runtime.getQueriable(uri);
    }

    public Queriable getVirtualQueriable() {
        return m_runtime.getVirtualQueriable();
    }

    public Writeable getWriteable(CharArrayReference uri) throws TLException {
        return m_runtime.getWriteable(uri);
    }

    public XQueryEngine getXQueryEngine() {
        return m_runtime.getXQueryEngine();
    }

    public InputStream read(CharArrayReference uri) throws TLException {
        return m_runtime.read(uri);
    }

    public InputStream read(CharArrayReference uri, Iterator<?> uris) throws TLException {
        return m_runtime.read(uri, uris);
    }

    public void read(CharArrayReference uri, OutputSequence out) throws TLException, IOException {
        m_runtime.read(uri, out);
    }
}
