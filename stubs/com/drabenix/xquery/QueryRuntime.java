/* Stand-in for the host product's QueryRuntime (xquery): what a running query, module function or handler
 * sees of the engine and the database: names, prefixes, error reporting, documents to read and write. */
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.ParserContext;
import com.drabenix.xml.parser.PrefixMapping;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * The dynamic context of a query.
 */
public interface QueryRuntime extends ParserContext {

    /**
     * Reports an error: the error is thrown.
     */
    void error(TLException exception) throws TLException;

    /**
     * @return the schemas in scope (built-in types only)
     */
    ValidationDocument getInScopeSchemas();

    /**
     * @return the in-scope namespace prefixes
     */
    PrefixMapping getPrefixMapping();

    /**
     * @param uri a document or collection URI (tig:///…)
     * @return the readable resource at that URI
     */
    Queriable getQueriable(CharArrayReference uri) throws TLException;

    /**
     * @return the queriable of the virtual (not stored) documents
     */
    Queriable getVirtualQueriable();

    /**
     * @param uri a document URI (tig:///…)
     * @return the writable resource at that URI
     */
    Writeable getWriteable(CharArrayReference uri) throws TLException;

    XQueryEngine getXQueryEngine();

    /**
     * @return the bytes of the document at uri (tig:///…, file:, http: …)
     */
    InputStream read(CharArrayReference uri) throws TLException;

    /**
     * @return the bytes of the document at uri; the iterator lists the URIs being read
     */
    InputStream read(CharArrayReference uri, Iterator<?> uris) throws TLException;

    /**
     * Parses the document at uri into out (no setComplete).
     */
    void read(CharArrayReference uri, OutputSequence out) throws TLException, IOException;
}
