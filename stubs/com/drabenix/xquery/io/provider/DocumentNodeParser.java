/* Stand-in for the host product's DocumentNodeParser (xquery.io.provider): XML text to document nodes. */
package com.drabenix.xquery.io.provider;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xquery.io.ProxiedIOSequence;
import com.drabenix.xquery.saxon.XdmEmitter;

import net.sf.saxon.s9api.XdmNode;

/**
 * XML text to documents.
 */
public class DocumentNodeParser extends RawNodeParser {

    public DocumentNodeParser(CharArrayReference data) {
        super(data);
    }

    protected void provide(XdmNode document, ProxiedIOSequence sequence) throws TLException {
        XdmEmitter.emit(document, sequence, 1);
    }
}
