/* Stand-in for the host product's ElementNodeParser (xquery.io.provider): XML text to element nodes. */
package com.drabenix.xquery.io.provider;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xquery.io.ProxiedIOSequence;

import net.sf.saxon.s9api.XdmNode;

/**
 * XML text to elements.
 */
public class ElementNodeParser extends RawNodeParser {

    public ElementNodeParser(CharArrayReference data) {
        super(data);
    }

    protected void provide(XdmNode document, ProxiedIOSequence sequence) throws TLException {
        provideElements(document, sequence);
    }
}
