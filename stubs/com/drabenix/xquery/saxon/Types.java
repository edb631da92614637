/* Part of the XQuery engine stand-in (Saxon-HE glue): conversions between the host's types and values
 * (SequenceType, ItemType, TypedValue, bound values) and Saxon's (s9api / value.SequenceType, XdmValue). */
package com.drabenix.xquery.saxon;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.DataTypes;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.TypedValueFactory;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.compile.types.BaseAtomicType;
import com.drabenix.xquery.compile.types.Element;
import com.drabenix.xquery.compile.types.ItemType;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.ProxySequence;
import com.drabenix.xquery.io.TypedValueSequence;

import net.sf.saxon.expr.StaticProperty;
import net.sf.saxon.om.StructuredQName;
import net.sf.saxon.pattern.NameTest;
import net.sf.saxon.pattern.NodeTest;
import net.sf.saxon.s9api.ItemTypeFactory;
import net.sf.saxon.s9api.OccurrenceIndicator;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmEmptySequence;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmNodeKind;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.type.AtomicType;
import net.sf.saxon.type.SchemaType;

import javax.xml.transform.stream.StreamSource;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Type and value conversions.
 */
public final class Types {

    private static final String XS = Namespaces.XS_URI.toString();

    private Types() {
    }

    // ------------------------------------------------------------ types

    /**
     * @return the DataTypes id of a Saxon atomic type (or of its nearest listed base type)
     */
    public static int typeId(AtomicType type) {
        SchemaType t = type;
        while (t != null) {
            StructuredQName name = t.getStructuredQName();
            if (name != null && XS.equals(name.getURI())) {
                int id = idOf(name.getLocalPart());
                if (id >= 0) {
                    return id;
                }
            }
            t = t.getBaseType();
        }
        return DataTypes.XS_UNTYPED_ATOMIC;
    }

    private static int idOf(String localName) {
        String name = "xs:" + localName;
        for (int i = 0; i < DataTypes.NAMES.length; i++) {
            if (DataTypes.NAMES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the host type of a Saxon sequence type; alias is the declaring variable's local name
     */
    public static SequenceType toHost(net.sf.saxon.value.SequenceType type, String alias) {
        int occurrence;
        switch (type.getCardinality()) {
            case StaticProperty.EXACTLY_ONE: occurrence = SequenceType.ONE; break;
            case StaticProperty.ALLOWS_ZERO_OR_ONE: occurrence = SequenceType.ZERO_OR_ONE; break;
            case StaticProperty.ALLOWS_ONE_OR_MORE: occurrence = SequenceType.ONE_OR_MORE; break;
            case StaticProperty.EMPTY: occurrence = SequenceType.EMPTY; break;
            default: occurrence = SequenceType.ZERO_OR_MORE; break;
        }
        net.sf.saxon.type.ItemType primary = type.getPrimaryType();
        ItemType itemType;
        if (primary instanceof AtomicType) {
            itemType = BaseAtomicType.getBaseAtomicType(typeId((AtomicType) primary));
        } else if (primary instanceof NodeTest) {
            int kind = primary.getPrimitiveType();
            QName name = null;
            if (primary instanceof NameTest) {
                StructuredQName n = ((NameTest) primary).getMatchingNodeName();
                name = new QName(n.getURI().isEmpty() ? null : n.getURI(), n.getLocalPart());
            }
            if (kind == 1 && name != null) {
                itemType = new Element(name, BaseAtomicType.XS_ANY_TYPE);
            } else {
                boolean known = kind == 1 || kind == 2 || kind == 3 || kind == 7 || kind == 8 || kind == 9;
                itemType = new ItemType(DataTypes.XS_ANY_TYPE, known ? kind : ItemType.ANY_NODE, name);
            }
        } else {
            itemType = new ItemType(DataTypes.XS_ANY_TYPE, ItemType.ITEM, null);
        }
        return new SequenceType(itemType, occurrence, alias == null ? null : new CharString(alias));
    }

    /**
     * Parses a sequence type written in XQuery syntax: xs:NAME, item(), node(), element(), element(name),
     * attribute(), text(), comment(), processing-instruction(), document-node(), empty-sequence(), each with
     * an optional ?, * or +.
     */
    public static SequenceType parse(String text) {
        String t = text.trim();
        int occurrence = SequenceType.ONE;
        char last = t.isEmpty() ? ' ' : t.charAt(t.length() - 1);
        if (last == '?' || last == '*' || last == '+') {
            occurrence = last == '?' ? SequenceType.ZERO_OR_ONE
                : last == '*' ? SequenceType.ZERO_OR_MORE : SequenceType.ONE_OR_MORE;
            t = t.substring(0, t.length() - 1).trim();
        }
        ItemType itemType;
        int paren = t.indexOf('(');
        if (paren < 0) {
            String local = t.substring(t.indexOf(':') + 1);
            int id = idOf(local);
            // Any name not found by idOf becomes item() here instead of failing, and any prefix is
            // read as xs:, since idOf always prepends "xs:". XQuery raises the static error
            // XPST0051 for an unknown atomic type name.
            itemType = id < 0 ? new ItemType(DataTypes.XS_ANY_TYPE, ItemType.ITEM, null)
                : BaseAtomicType.getBaseAtomicType(id);
        } else {
            String kind = t.substring(0, paren).trim();
            String arg = t.substring(paren + 1, t.lastIndexOf(')')).trim();
            switch (kind) {
                case "empty-sequence":
                    return new SequenceType(new ItemType(DataTypes.XS_ANY_TYPE, ItemType.ITEM, null),
                                            SequenceType.EMPTY);
                case "element":
                    itemType = arg.isEmpty() || arg.equals("*")
                        ? new ItemType(DataTypes.XS_ANY_TYPE, 1, null)
                        : new Element(new QName(null, arg), BaseAtomicType.XS_ANY_TYPE);
                    break;
                case "attribute": itemType = new ItemType(DataTypes.XS_ANY_TYPE, 2, null); break;
                case "text": itemType = new ItemType(DataTypes.XS_ANY_TYPE, 3, null); break;
                case "processing-instruction": itemType = new ItemType(DataTypes.XS_ANY_TYPE, 7, null); break;
                case "comment": itemType = new ItemType(DataTypes.XS_ANY_TYPE, 8, null); break;
                case "document-node": itemType = new ItemType(DataTypes.XS_ANY_TYPE, 9, null); break;
                case "node": itemType = new ItemType(DataTypes.XS_ANY_TYPE, ItemType.ANY_NODE, null); break;
                // Other kind tests, such as schema-element(), become item() here. XQuery gives
                // them their own meaning or rejects them as syntax errors.
                default: itemType = new ItemType(DataTypes.XS_ANY_TYPE, ItemType.ITEM, null); break;
            }
        }
        return new SequenceType(itemType, occurrence);
    }

    /**
     * @return the Saxon form of a host sequence type
     */
    public static net.sf.saxon.value.SequenceType toSaxon(SequenceType type, Processor processor)
        throws TLException {
        if (type.getOccurrenceIndicator() == SequenceType.EMPTY) {
            return net.sf.saxon.value.SequenceType.EMPTY_SEQUENCE;
        }
        OccurrenceIndicator occurrence;
        switch (type.getOccurrenceIndicator()) {
            case SequenceType.ZERO_OR_ONE: occurrence = OccurrenceIndicator.ZERO_OR_ONE; break;
            case SequenceType.ONE_OR_MORE: occurrence = OccurrenceIndicator.ONE_OR_MORE; break;
            case SequenceType.ZERO_OR_MORE: occurrence = OccurrenceIndicator.ZERO_OR_MORE; break;
            default: occurrence = OccurrenceIndicator.ONE; break;
        }
        return net.sf.saxon.s9api.SequenceType.makeSequenceType(toSaxon(type.getItemType(), processor), occurrence)
            .getUnderlyingSequenceType();
    }

    private static net.sf.saxon.s9api.ItemType toSaxon(ItemType type, Processor processor) throws TLException {
        switch (type.getNodeType()) {
            case 0:
                return type.getBasicType() <= DataTypes.XS_ANY_ATOMIC_TYPE
                    ? (type.getBasicType() == DataTypes.XS_UNTYPED_ATOMIC
                       ? net.sf.saxon.s9api.ItemType.UNTYPED_ATOMIC
                       : type.getBasicType() == DataTypes.XS_ANY_ATOMIC_TYPE
                         ? net.sf.saxon.s9api.ItemType.ANY_ATOMIC_VALUE : net.sf.saxon.s9api.ItemType.ANY_ITEM)
                    : atomicType(type.getBasicType(), processor);
            case 1: return net.sf.saxon.s9api.ItemType.ELEMENT_NODE;
            case 2: return net.sf.saxon.s9api.ItemType.ATTRIBUTE_NODE;
            case 3: return net.sf.saxon.s9api.ItemType.TEXT_NODE;
            case 7: return net.sf.saxon.s9api.ItemType.PROCESSING_INSTRUCTION_NODE;
            case 8: return net.sf.saxon.s9api.ItemType.COMMENT_NODE;
            case 9: return net.sf.saxon.s9api.ItemType.DOCUMENT_NODE;
            case ItemType.ANY_NODE: return net.sf.saxon.s9api.ItemType.ANY_NODE;
            default: return net.sf.saxon.s9api.ItemType.ANY_ITEM;
        }
    }

    private static net.sf.saxon.s9api.ItemType atomicType(int typeId, Processor processor) throws TLException {
        try {
            return new ItemTypeFactory(processor).getAtomicType(
                new net.sf.saxon.s9api.QName(XS, DataTypes.NAMES[typeId].substring(3)));
        } catch (SaxonApiException e) {
            throw new TLException("XQUERY_TYPE", e.getMessage(), e);
        }
    }

    // ------------------------------------------------------------ values

    /**
     * @return the host value of an atomic value
     */
    public static TypedValue toTypedValue(XdmAtomicValue value) {
        TypedValue typed = TypedValueFactory.typedValueFor(typeId(value.getUnderlyingValue().getItemType()));
        typed.attach(value.getStringValue());
        return typed;
    }

    /**
     * @return the atomic value of the given lexical form and DataTypes id (untypedAtomic for the abstract ids)
     */
    public static XdmAtomicValue atomic(CharSequence lexical, int typeId, Processor processor) throws TLException {
        if (typeId <= DataTypes.XS_ANY_ATOMIC_TYPE) {
            typeId = DataTypes.XS_UNTYPED_ATOMIC;
        }
        try {
            return new XdmAtomicValue(lexical.toString(), atomicType(typeId, processor));
        } catch (SaxonApiException e) {
            throw new TLException("XQUERY_TYPE", "'" + lexical + "' is not a valid " + DataTypes.NAMES[typeId], e);
        }
    }

    /**
     * Converts a bound value to XDM for a variable of the given type. The value is a TypedValue, a
     * TypedValueSequence, a ProxySequence or InputSequence (already positioned on its first item by its
     * writer), a CharSequence or a CharArrayReference[].
     */
    public static XdmValue toXdm(Object value, SequenceType type, Processor processor) throws TLException {
        ItemType itemType = type.getItemType();
        boolean isAtomic = itemType.getNodeType() == 0 || itemType.getNodeType() == ItemType.ITEM;
        int typeId = itemType.getNodeType() == 0 ? itemType.getBasicType() : DataTypes.XS_UNTYPED_ATOMIC;
        if (value == null) {
            return XdmEmptySequence.getInstance();
        }
        if (value instanceof TypedValueSequence) {
            value = ((TypedValueSequence) value).getTypedValue();
        }
        if (value instanceof CharArrayReference[]) {
            List<XdmItem> items = new ArrayList<>();
            for (CharArrayReference lexical : (CharArrayReference[]) value) {
                items.add(atomic(lexical, typeId, processor));
            }
            return new XdmValue(items);
        }
        if (value instanceof TypedValue && ((TypedValue) value).isEmpty()
            && (itemType.getNodeType() != 0 || type.isOptional())) {
            return XdmEmptySequence.getInstance();
        }
        if (value instanceof CharSequence) {
            if (isAtomic) {
                int id = value instanceof TypedValue && typeId <= DataTypes.XS_ANY_ATOMIC_TYPE
                    ? ((TypedValue) value).getTypeId() : typeId;
                return atomic((CharSequence) value, id, processor);
            }
            return fitNodes(parse(value.toString(), processor), type, processor);
        }
        XdmRecorder recorder = new XdmRecorder(processor);
        if (value instanceof ProxySequence) {
            ProxySequence sequence = (ProxySequence) value;
            do {
                sequence.storeAll(recorder, 0);
            } while (sequence.next());
        } else if (value instanceof InputSequence) {
            InputSequence sequence = (InputSequence) value;
            do {
                sequence.storeAll(recorder, 0);
            } while (sequence.next());
        }
        XdmValue recorded = recorder.getValue();
        if (isAtomic && itemType.getNodeType() == 0) {
            List<XdmItem> items = new ArrayList<>();
            for (XdmItem item : recorded) {
                items.add(item instanceof XdmAtomicValue && typeId <= DataTypes.XS_ANY_ATOMIC_TYPE
                          ? item : atomic(item.getStringValue(), typeId, processor));
            }
            return new XdmValue(items);
        }
        return isAtomic ? recorded : fitNodes(recorded, type, processor);
    }

    /**
     * Adapts nodes to the node kind asked for: a document for document-node(), the elements of a document
     * for element().
     */
    private static XdmValue fitNodes(XdmValue nodes, SequenceType type, Processor processor) throws TLException {
        int kind = type.getItemType().getNodeType();
        List<XdmItem> items = new ArrayList<>();
        if (kind == 9) {
            boolean allDocuments = true;
            for (XdmItem item : nodes) {
                allDocuments &= item instanceof XdmNode && ((XdmNode) item).getNodeKind() == XdmNodeKind.DOCUMENT;
            }
            return allDocuments ? nodes : XdmRecorder.document(nodes, processor);
        }
        for (XdmItem item : nodes) {
            if (kind == 1 && item instanceof XdmNode && ((XdmNode) item).getNodeKind() == XdmNodeKind.DOCUMENT) {
                for (XdmNode child : ((XdmNode) item).children()) {
                    if (child.getNodeKind() == XdmNodeKind.ELEMENT) {
                        items.add(child);
                    }
                }
            } else if (kind == 1 && item instanceof XdmNode && ((XdmNode) item).getNodeKind() == XdmNodeKind.TEXT
                       && item.getStringValue().trim().isEmpty()) {
                continue;
            } else {
                items.add(item);
            }
        }
        return new XdmValue(items);
    }

    /**
     * Parses XML text into a document node (white space kept).
     */
    public static XdmNode parse(String xml, Processor processor) throws TLException {
        try {
            return processor.newDocumentBuilder().build(new StreamSource(new StringReader(xml)));
        } catch (SaxonApiException e) {
            throw new TLException("XQUERY_PARSE", e.getMessage(), e);
        }
    }
}
