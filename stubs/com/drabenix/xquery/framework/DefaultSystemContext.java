/* Stand-in for the host product's DefaultSystemContext (xquery.framework): a query runtime of its own (names,
 * prefixes, options), over the engine and the document store. */
package com.drabenix.xquery.framework;

import com.drabenix.error.TLException;
import com.drabenix.server.DocumentStore;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.PrefixMapping;
import com.drabenix.xquery.ExecutionContext;
import com.drabenix.xquery.Queriable;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.Writeable;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.common.QueryEnvironment;
import com.drabenix.xquery.saxon.Types;
import com.drabenix.xquery.saxon.XdmEmitter;

import net.sf.saxon.s9api.SaxonApiException;

import javax.xml.transform.stream.StreamSource;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A query runtime.
 */
public class DefaultSystemContext implements QueryRuntime {

    private static XQueryEngine s_engine;
    private static final ValidationDocument IN_SCOPE_SCHEMAS = new ValidationDocument();

    /** The names of this context. */
    protected QNameTable m_qNameTable;

    private final PrefixMapping m_prefixMapping;
    private final Map<QName, CharArrayReference> m_options = new HashMap<>();

    public DefaultSystemContext() {
        this((ExecutionContext) null, new QNameTable(), new PrefixMapping());
    }

    public DefaultSystemContext(ExecutionContext executionContext) {
        this(executionContext, new QNameTable(), new PrefixMapping());
    }

    public DefaultSystemContext(QueryEnvironment parent) {
        this((ExecutionContext) null, new QNameTable(), new PrefixMapping());
    }

    public DefaultSystemContext(ExecutionContext executionContext, QNameTable qNameTable) {
        this(executionContext, qNameTable, new PrefixMapping());
    }

    public DefaultSystemContext(ExecutionContext executionContext, QNameTable qNameTable,
                                PrefixMapping prefixMapping) {
        m_qNameTable = qNameTable;
        m_prefixMapping = prefixMapping;
    }

    /**
     * Sets the engine every system context uses.
     */
    public static void initializeStaticInstance(XQueryEngine engine) {
        s_engine = engine;
    }

    /**
     * Forgets the engine set by initializeStaticInstance.
     */
    public static void shutDown() {
        s_engine = null;
    }

    public QNameTable getNameTable() {
        return m_qNameTable;
    }

    public PrefixMapping getPrefixMapping() {
        return m_prefixMapping;
    }

    public CharArrayReference getOption(QName name) {
        return m_options.get(name);
    }

    public void setOption(QName name, CharArrayReference value) {
        m_options.put(name, value);
    }

    public XQueryEngine getXQueryEngine() {
        return s_engine != null ? s_engine : XQueryEngine.getInstance();
    }

    public void error(TLException exception) throws TLException {
        throw exception;
    }

    public ValidationDocument getInScopeSchemas() {
        return IN_SCOPE_SCHEMAS;
    }

    public Queriable getQueriable(CharArrayReference uri) throws TLException {
        return new Queriable(uri);
    }

    public Queriable getVirtualQueriable() {
        return new Queriable(null);
    }

    public Writeable getWriteable(CharArrayReference uri) throws TLException {
        return new Writeable(uri);
    }

    public InputStream read(CharArrayReference uri) throws TLException {
        String u = uri.toString();
        if (u.startsWith("tig:")) {
            byte[] bytes = DocumentStore.getInstance().read(u);
            if (bytes == null) {
                throw new TLException("XQUERY_DOCUMENT_NOT_FOUND", "No document " + u);
            }
            return new ByteArrayInputStream(bytes);
        }
        try {
            return new URL(u).openStream();
        } catch (IOException e) {
            throw new TLException("XQUERY_DOCUMENT_READ", "Cannot read " + u, e);
        }
    }

    public InputStream read(CharArrayReference uri, Iterator<?> uris) throws TLException {
        return read(uri);
    }

    public void read(CharArrayReference uri, OutputSequence out) throws TLException, IOException {
        try {
            XdmEmitter.emit(getXQueryEngine().getProcessor().newDocumentBuilder()
                                .build(new StreamSource(read(uri), uri.toString())), out, 0);
        } catch (SaxonApiException e) {
            throw new TLException("XQUERY_PARSE", e.getMessage(), e);
        }
    }
}
