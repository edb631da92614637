/* Part of the XQuery engine stand-in (Saxon-HE glue): the host's built-in function tig:get-property($name,
 * $node) for the one property the plug-in asks for, 'tig:document-unique-id': the name of the node's document
 * in its collection (the last step of its URI), which is how the document store and
 * TLSPersistedResourceManager name a resource. */
package com.drabenix.xquery.saxon;

import com.drabenix.xquery.Namespaces;

import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.lib.ExtensionFunctionCall;
import net.sf.saxon.lib.ExtensionFunctionDefinition;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.Sequence;
import net.sf.saxon.om.StructuredQName;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.value.SequenceType;
import net.sf.saxon.value.StringValue;

/**
 * tig:get-property(xs:string, node()) as xs:string.
 */
public class GetProperty extends ExtensionFunctionDefinition {

    public StructuredQName getFunctionQName() {
        return new StructuredQName("tig", Namespaces.TIG_URI.toString(), "get-property");
    }

    public SequenceType[] getArgumentTypes() {
        return new SequenceType[] { SequenceType.SINGLE_STRING, SequenceType.SINGLE_NODE };
    }

    public SequenceType getResultType(SequenceType[] argumentTypes) {
        return SequenceType.SINGLE_STRING;
    }

    public ExtensionFunctionCall makeCallExpression() {
        return new ExtensionFunctionCall() {
            public Sequence call(XPathContext context, Sequence[] arguments) throws XPathException {
                String property = arguments[0].head().getStringValue();
                String uri = ((NodeInfo) arguments[1].head()).getRoot().getSystemId();
                if (!property.equals("tig:document-unique-id") || uri == null) {
                    throw new XPathException("No property " + property + " of the node", "XPTY0004");
                }
                return new StringValue(uri.substring(uri.lastIndexOf('/') + 1));
            }
        };
    }
}
