/* Stand-in for the host product's RawNodeParser (xquery.io.provider): parses XML text given as a request
 * parameter (several values separated by NUL characters) into a ProxiedIOSequence, at depth 1 below its meta
 * node. */
package com.drabenix.xquery.io.provider;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.ProxiedIOSequence;
import com.drabenix.xquery.saxon.Types;
import com.drabenix.xquery.saxon.XdmEmitter;

import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmNodeKind;

/**
 * XML text to nodes.
 */
public abstract class RawNodeParser {

    private final CharArrayReference m_data;

    protected RawNodeParser(CharArrayReference data) {
        m_data = data;
    }

    /**
     * Writes the nodes of every value to sequence.
     */
    public void provideAll(QueryRuntime runtime, ProxiedIOSequence sequence) throws TLException {
        if (m_data == null) {
            return;
        }
        for (String value : m_data.toString().split("\u0000")) {
            XdmNode document;
            try {
                document = Types.parse(value, runtime.getXQueryEngine().getProcessor());
            } catch (TLException e) {
                sequence.storeText(1, new CharString(value), 1, true);
                continue;
            }
            provide(document, sequence);
        }
    }

    /**
     * Writes a parsed value to sequence.
     */
    protected abstract void provide(XdmNode document, ProxiedIOSequence sequence) throws TLException;

    /**
     * Writes the element children of a document.
     */
    static void provideElements(XdmNode document, ProxiedIOSequence sequence) throws TLException {
        for (XdmNode child : document.children()) {
            if (child.getNodeKind() == XdmNodeKind.ELEMENT) {
                XdmEmitter.emit(child, sequence, 1);
            }
        }
    }
}
