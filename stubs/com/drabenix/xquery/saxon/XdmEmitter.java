/* Part of the XQuery engine stand-in (Saxon-HE glue): writes Saxon XDM items as OutputSequence events.
 * Depth model: an item's top is at the given depth; an element's namespaces and attributes are at its depth
 * + 1, so are its children; a document node writes storeDocument and then its children at its own depth;
 * an atomic value is written with storeTypedValue at its depth; text is written with storeText, except
 * whitespace outside any element (storeWhiteSpace). The last flag of storeElement is true for xsi:nil="true". */
package com.drabenix.xquery.saxon;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.facets.simple.XSDBoolean;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

import net.sf.saxon.om.NamespaceBinding;
import net.sf.saxon.om.NamespaceMap;
import net.sf.saxon.om.NamespaceUri;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.s9api.Axis;
import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmNodeKind;
import net.sf.saxon.s9api.XdmValue;

/**
 * XDM to OutputSequence events.
 */
public final class XdmEmitter {

    private static final net.sf.saxon.s9api.QName XSI_NIL =
        new net.sf.saxon.s9api.QName(Namespaces.XSI_URI.toString(), "nil");

    private final OutputSequence m_out;
    private int m_id;

    private XdmEmitter(OutputSequence out) {
        m_out = out;
    }

    /**
     * Writes every item of value to out, each with its top at depth.
     */
    public static void emit(XdmValue value, OutputSequence out, int depth) throws TLException {
        XdmEmitter emitter = new XdmEmitter(out);
        for (XdmItem item : value) {
            emitter.item(item, depth);
        }
    }

    private void item(XdmItem item, int depth) throws TLException {
        if (item instanceof XdmNode) {
            node((XdmNode) item, depth);
        } else if (item instanceof XdmAtomicValue) {
            m_out.storeTypedValue(Types.toTypedValue((XdmAtomicValue) item), depth);
        } else {
            m_out.storeTypedValue(Types.toTypedValue(new XdmAtomicValue(item.getStringValue())), depth);
        }
    }

    private void node(XdmNode node, int depth) throws TLException {
        XdmNodeKind kind = node.getNodeKind();
        switch (kind) {
            case DOCUMENT:
                m_out.storeDocument(node.getBaseURI() == null ? null : new CharString(node.getBaseURI().toString()));
                children(node, depth);
                break;
            case ELEMENT:
                element(node, depth, false);
                break;
            case ATTRIBUTE:
                m_out.storeAttribute(++m_id, prefix(node), name(node), new CharString(node.getStringValue()),
                                     depth, null, null, true);
                break;
            case TEXT:
                String text = node.getStringValue();
                NodeInfo parent = node.getUnderlyingNode().getParent();
                if (text.trim().isEmpty() && (parent == null || parent.getNodeKind() != net.sf.saxon.type.Type.ELEMENT)) {
                    m_out.storeWhiteSpace(++m_id, new CharString(text), depth, true);
                } else {
                    m_out.storeText(++m_id, new CharString(text), depth, true);
                }
                break;
            case COMMENT:
                m_out.storeComment(++m_id, new CharString(node.getStringValue()), depth, true);
                break;
            case PROCESSING_INSTRUCTION:
                String data = node.getStringValue();
                m_out.storePI(++m_id, new CharString(node.getNodeName().getLocalName()), new CharString(data), depth,
                              data.isEmpty() ? CharArrayReference.NULL_REFERENCE : CharArrayReference.SPACE, true);
                break;
            default:
                break;
        }
    }

    /**
     * @param isChild true when the parent element was written too (its namespaces are then in scope)
     */
    private void element(XdmNode element, int depth, boolean isChild) throws TLException {
        boolean isNil = XSDBoolean.parse(element.getAttributeValue(XSI_NIL), false);
        m_out.storeElement(++m_id, prefix(element), name(element), depth, null, isNil);
        NodeInfo info = element.getUnderlyingNode();
        NodeInfo parent = info.getParent();
        NamespaceMap inherited = isChild && parent != null && parent.getNodeKind() == net.sf.saxon.type.Type.ELEMENT
            ? parent.getAllNamespaces() : NamespaceMap.emptyMap();
        for (NamespaceBinding binding : info.getAllNamespaces()) {
            String prefix = binding.getPrefix();
            NamespaceUri uri = binding.getNamespaceUri();
            if (!uri.equals(inherited.getURIForPrefix(prefix, true))) {
                m_out.storeNamespace(++m_id, prefix.isEmpty() ? null : new CharString(prefix),
                                     new CharString(uri.toString()), depth + 1, null, true);
            }
        }
        if (!inherited.getDefaultNamespace().isEmpty() && info.getAllNamespaces().getDefaultNamespace().isEmpty()) {
            m_out.storeNamespace(++m_id, null, new CharString(""), depth + 1, null, true);
        }
        java.util.Iterator<XdmNode> attributes = element.axisIterator(Axis.ATTRIBUTE);
        while (attributes.hasNext()) {
            XdmNode attribute = attributes.next();
            m_out.storeAttribute(++m_id, prefix(attribute), name(attribute),
                                 new CharString(attribute.getStringValue()), depth + 1, null, null, true);
        }
        children(element, depth + 1);
    }

    private void children(XdmNode parent, int depth) throws TLException {
        boolean isElement = parent.getNodeKind() == XdmNodeKind.ELEMENT;
        java.util.Iterator<XdmNode> children = parent.axisIterator(Axis.CHILD);
        while (children.hasNext()) {
            XdmNode child = children.next();
            if (child.getNodeKind() == XdmNodeKind.ELEMENT) {
                element(child, depth, isElement);
            } else {
                node(child, depth);
            }
        }
    }

    private static CharArrayReference prefix(XdmNode node) {
        String prefix = node.getUnderlyingNode().getPrefix();
        return prefix == null || prefix.isEmpty() ? null : new CharString(prefix);
    }

    private static QName name(XdmNode node) {
        net.sf.saxon.s9api.QName name = node.getNodeName();
        String uri = name.getNamespace();
        return new QName(uri.isEmpty() ? null : uri, name.getLocalName());
    }
}
