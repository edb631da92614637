/* Stand-in for the host product's ProxySequence (xquery.io): a sequence that is first written as
 * OutputSequence events (e.g. one SOAP part) and then read, once bound to an external variable. The writer
 * calls create, includeMetaNode, start, the store methods, setComplete and next; the engine then reads the
 * current item with storeAll and moves on with next. */
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.PropertyAccessor;

/**
 * A written-then-read sequence.
 */
public interface ProxySequence extends OutputSequence {

    void create(Object unused, int kind, int id, boolean flag);

    void includeMetaNode(int id, int depth);

    void start();

    boolean next() throws TLException;

    void storeAll(OutputSequence out, int depth) throws TLException;

    void endDocument() throws TLException;

    void storeDocument(CharArrayReference baseUri) throws TLException;

    void storeDocument(CharArrayReference baseUri, PropertyAccessor properties) throws TLException;
}
