/* Part of the XQuery engine stand-in (Saxon-HE glue): how a statement stores a document, fn:put($node, $uri) of
 * XQuery Update (which Saxon-HE lacks), applied at once: the node is stored as the document at the tig:/// URI
 * in the document store, within the calling thread's transaction. */
package com.drabenix.xquery.saxon;

import com.drabenix.server.DocumentStore;

import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.lib.ExtensionFunctionCall;
import net.sf.saxon.lib.ExtensionFunctionDefinition;
import net.sf.saxon.lib.NamespaceConstant;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.Sequence;
import net.sf.saxon.om.StructuredQName;
import net.sf.saxon.query.QueryResult;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.value.EmptySequence;
import net.sf.saxon.value.SequenceType;

import java.nio.charset.StandardCharsets;

/**
 * fn:put(node(), xs:string) as empty-sequence().
 */
public class Put extends ExtensionFunctionDefinition {

    public StructuredQName getFunctionQName() {
        return new StructuredQName("fn", NamespaceConstant.FN, "put");
    }

    public SequenceType[] getArgumentTypes() {
        return new SequenceType[] { SequenceType.SINGLE_NODE, SequenceType.SINGLE_STRING };
    }

    public SequenceType getResultType(SequenceType[] argumentTypes) {
        return SequenceType.EMPTY_SEQUENCE;
    }

    public boolean hasSideEffects() {
        return true;
    }

    public ExtensionFunctionCall makeCallExpression() {
        return new ExtensionFunctionCall() {
            public Sequence call(XPathContext context, Sequence[] arguments) throws XPathException {
                String uri = arguments[1].head().getStringValue();
                if (!uri.startsWith("tig:")) {
                    throw new XPathException("Cannot store a document at " + uri, "FOUP0002");
                }
                // XQuery Update's fn:put raises FOUP0001 unless the node is a document or element
                // node; this stub serializes any node kind.
                String xml = QueryResult.serialize((NodeInfo) arguments[0].head());
                DocumentStore.getInstance().write(uri, xml.getBytes(StandardCharsets.UTF_8));
                return EmptySequence.getInstance();
            }
        };
    }
}
