/* Stand-in for the host product's AbstractProxySequence (xquery.io): the no-op base of proxy sequences;
 * subclasses keep what they are written and replay it. */
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.PropertyAccessor;

/**
 * A proxy sequence that ignores everything; subclasses override what they keep.
 */
public abstract class AbstractProxySequence extends AbstractOutputSequence implements ProxySequence {

    public void create(Object unused, int kind, int id, boolean flag) {
    }

    public void includeMetaNode(int id, int depth) {
    }

    public void start() {
    }

    public boolean next() throws TLException {
        return false;
    }

    public void storeAll(OutputSequence out, int depth) throws TLException {
    }

    public void endDocument() throws TLException {
    }

    public void storeDocument(CharArrayReference baseUri) throws TLException {
    }

    public void storeDocument(CharArrayReference baseUri, PropertyAccessor properties) throws TLException {
    }
}
