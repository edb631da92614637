/*
 * Emits a query's result inside a SOAP envelope, body and result wrapper, and writes faults and
 * warnings as SOAP markup into the same output. Every output call goes through one decorator. The
 * first store, close or notify call writes the envelope prefix through checkAndRenderEnvelope,
 * then raises the decorator's depth delta so the query's own nodes land below it. Each content
 * call records the last node id and depth, and notify and writeWarning use them to place fault and
 * warning elements after what was already written. A top-level item (depth 0) also gets an
 * xsi:type attribute, or an item element when the result is not a single item.
 * setResponseSequenceType must be called before element, text, attribute or typed-value content
 * arrives, because those paths read the sequence type.
 */
package com.drabenix.webservice.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Strings;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.log.ErrorPriority;
import com.drabenix.util.log.Priority;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.webservice.SOAP;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.message.SoapFaultWriterFactory;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.PropertyAccessor;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.parser.markup.DocTypeMarkup;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.XSBoolean;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.io.OutputSequenceDecorator;

/**
 * <code>SOAPResponseSequence</code> class wraps an output sequence with SOAP envelope and body elements.
 * 
 *  
 */

public class SOAPResponseSequence extends AbstractOutputSequence {

    /**
     * Every output is forwarded through this decorator; its depth delta is changed as the envelope
     * and item markup are written, while callers keep passing query-relative depths.
     */
    private OutputSequenceDecorator m_outputSequence;

    /**
     * When non-null, becomes the local name of the element wrapping the result; when null, the
     * fixed response part element is used instead.
     */
    private CharArrayReference m_wrapperName;

    /**
     * Appended after the RSWS namespace URI and a slash to form the namespace declared on the
     * wrapper element; only read when a wrapper name is set.
     */
    private CharArrayReference m_wsContextName;

    /**
     * Guards checkAndRenderEnvelope so the envelope prefix is written at most once per instance.
     */
    private boolean       m_isEnvelopeRendered;

    /**
     * Result type of the query; it drives the xsi:type name, the choice between a single typed
     * item and repeated item elements, and the xsi:nil decision.
     */
    private SequenceType  m_sequenceType;

    private QueryRuntime  m_queryRuntime;

    /**
     * Starts at -1; renderArrayAttributes overwrites it with the current node depth, and elements,
     * wrapped attributes and typed values then increment it. Example: a top-level element at depth
     * 0 sets it to 0 and then 1, so an xsi:type attribute that follows is forwarded by
     * storeAttribute.
     */
    private int           m_resultElementDepth;

    /**
     * Depth delta in effect right after the envelope prefix; item wrappers and typed values
     * compute their own delta from it.
     */
    private int           m_envelopeDepth;

    /**
     * Last node id seen from the query; faults start at the next id and warnings continue from it.
     */
    private int           m_lastNodeId;

    /**
     * Depth of the last node seen, used as the depth for fault bodies and warnings.
     */
    private int           m_currentDepth;
    
    /**
     * Keeps its previous value when a later setResponseSequenceType call gives a type without a
     * type component.
     */
    private QName         m_itemTypeQName;
    
    /**
     * Cache for the prefix that getPrefix resolves through the query runtime, so the reverse
     * lookup is done once.
     */
    private CharArrayReference m_itemTypePrefix;
    
    /**
     * Set only by notify(Priority, TLException) for ERROR or FATAL; notify(SoapFault) leaves it
     * unchanged.
     */
    private boolean       m_isErrorFault;
    
    /**
     * True only when the envelope was first rendered from close, meaning no query output came
     * before it.
     */
    private boolean       m_isEmptyResponse;

    /**
     * Prefix used for a user item-type namespace when the query runtime maps no prefix to it.
     */
    private static final CharArrayReference ITEM_DEFAULT_NAMESPACE_PREFIX = new CharString("tigwsitn");

    /**
     * Constructor for <code>SOAPResponseSequence</code>
     * @param outputSequence   <code>OuputSequence</code> which represents result of a query
     * @param wrapperName      <code>CharArrayReference</code> which represents wrapper name from OutputMode
     * @param wsContextName    <code>CharArrayReference</code> which represents name for namespace used in  
     *                         result XML representation, taken from file name, part of request path
     */
    public SOAPResponseSequence(OutputSequence outputSequence, CharArrayReference wrapperName,
                                CharArrayReference wsContextName) {
        assert (outputSequence != null) : "SOAPResponseSequence::<init>: outputSequence is null.";
        // Delta starts at 0, so the envelope itself is written at the depths given in
        // checkAndRenderEnvelope.
        m_outputSequence = new OutputSequenceDecorator(outputSequence, 0);
        m_wrapperName = wrapperName;
        m_wsContextName = wsContextName;
        // -1 marks that no top-level result node has been seen yet.
        m_resultElementDepth = -1;
    }

    /**
     * Sets output sequence result type
     * @param sequenceType  <code>SequenceType</code> which represents exact type of query output
     */
    public void setResponseSequenceType(SequenceType sequenceType) {
        m_sequenceType = sequenceType;
        // Each getter in the chain can return null, so the QName is only taken when the whole path
        // exists.
        if (m_sequenceType != null && m_sequenceType.getItemType() != null 
            && m_sequenceType.getItemType().getTypeComponent() != null) {
            m_itemTypeQName = m_sequenceType.getItemType().getTypeComponent().getName();
        }
    }

    /**
     * Sets instance of <code>QueryRuntime</code>, used to built result represenation
     * @param queryRuntime  query runtime in effect when query is executing
     */
    public void setQueryRuntime(QueryRuntime queryRuntime) {
        m_queryRuntime = queryRuntime;
    }

    public QNameTable getNameTable() {
        return m_outputSequence.getNameTable();
    }

    public void identify(CharArrayReference systemId, PropertyAccessor props) throws TLException {
        m_outputSequence.identify(systemId, props);
    }

    public void storeDocument(CharArrayReference baseUri) throws TLException {
        // Each content method first forces the envelope out, so the first query output always
        // lands inside the body.
        checkAndRenderEnvelope(false, false);
        m_outputSequence.storeDocument(baseUri);
    }

    public void storeNamespace(int nodeId,
                               CharArrayReference prefix,
                               CharArrayReference uri,
                               int depth,
                               AttributeMarkup markup,
                               boolean synthesized) throws TLException {
        // Recorded before rendering the envelope, so a later fault or warning continues from this
        // node.
        m_lastNodeId = nodeId;
        m_currentDepth = depth;
        checkAndRenderEnvelope(false, false);
        // xs and xsi are already declared by the envelope's wrapper element, so the query's own
        // declarations of them are dropped.
        if ((!Namespaces.XS_URI.equals(uri)) && (!Namespaces.XSI_URI.equals(uri))) {
            m_outputSequence.storeNamespace(nodeId, prefix, uri, depth, markup, synthesized);
        }
    }

    public void storeAttribute(int nodeId,
                               CharArrayReference prefix,
                               QName name,
                               CharArrayReference value,
                               int depth,
                               TypeAnnotation annotation,
                               AttributeMarkup markup,
                               boolean synthesized) throws TLException {
        m_lastNodeId = nodeId;
        m_currentDepth = depth;
        checkAndRenderEnvelope(false, false);
        // node type 2: attribute nodes are wrapped in their own element
        if (m_sequenceType.getItemType().isNode() && m_sequenceType.getItemType().getNodeType() == 2) {
            // At depth 0 this writes the item type markup and returns the new delta; deeper nodes
            // get -1 and leave the delta as it is.
            int depthDelta = renderArrayAttributes(depth);
            if (depthDelta > 0) {
                m_outputSequence.setDepthDelta(depthDelta);
            }
            // The attribute needs an owner element, so a synthesized attribute element is written
            // at the attribute's depth and the attribute goes one level below it.
            m_outputSequence.storeElement(1, null, SOAP.ATTRIBUTE_QNAME, depth, null, true);
            m_outputSequence.storeAttribute(m_lastNodeId,
                                            prefix,
                                            name,
                                            value,
                                            depth + 1,
                                            annotation,
                                            markup,
                                            synthesized);
            if (depthDelta > 0) {
                m_outputSequence.setDepthDelta(depthDelta);
            }
            // Counts the synthesized attribute element as one result element level.
            m_resultElementDepth++;
        } else if (!SOAP.NIL_QNAME.equals(name) 
                   || !m_isEmptyResponse
                   || (!m_sequenceType.isOptional() && !m_sequenceType.isNillable())) {
            // Reached unless this is xsi:nil on an empty optional or nillable response, where the
            // envelope already wrote xsi:nil. A query's xsi:type is forwarded only inside a result
            // element (depth above 0); at top level the type attribute comes from
            // renderItemTypeAttribute.
            if (m_resultElementDepth > 0 || ! SOAP.TYPE_QNAME.equals(name)) {
              m_outputSequence.storeAttribute(m_lastNodeId,
                                            prefix,
                                            name,
                                            value,
                                            depth,
                                            annotation,
                                            markup,
                                            synthesized);
            }
        }
    }

    public void storeBinary(int nodeId,
                            CharArrayReference name,
                            byte[] data,
                            int start,
                            int length,
                            int depth,
                            boolean synthesized) throws TLException {
        m_lastNodeId = nodeId;
        m_currentDepth = depth;
        checkAndRenderEnvelope(false, false);
        m_outputSequence.storeBinary(nodeId, name, data, start, length, depth, synthesized);
    }

    public void storeCData(int nodeId, CharArrayReference text, int depth, boolean synthesized) throws TLException {
        m_lastNodeId = nodeId;
        m_currentDepth = depth;
        checkAndRenderEnvelope(false, false);
        m_outputSequence.storeCData(nodeId, text, depth, synthesized);
    }

    public void storeComment(int nodeId, CharArrayReference text, int depth, boolean synthesized) throws TLException {
        m_lastNodeId = nodeId;
        m_currentDepth = depth;
        checkAndRenderEnvelope(false, false);
        m_outputSequence.storeComment(nodeId, text, depth, synthesized);
    }

    public void storeElement(int nodeId,
                             CharArrayReference prefix,
                             QName name,
                             int depth,
                             ElementAnnotation annotation,
                             boolean synthesized) throws TLException {
        m_lastNodeId = nodeId;
        m_currentDepth = depth;
        // synthesized tells an empty element, not an empty response, so it is not passed on.
        checkAndRenderEnvelope(false, false);
        // Only a top-level node (depth 0) returns a positive delta; nested elements keep the delta
        // set earlier.
        int depthDelta = renderArrayAttributes(depth);
        if (depthDelta > 0) {
            m_outputSequence.setDepthDelta(depthDelta);
        }
        // renderArrayAttributes set this to the element's depth, so after the increment it is
        // depth + 1; for example depth 2 gives 3.
        m_resultElementDepth++;
        m_outputSequence.storeElement(m_lastNodeId, prefix, name, depth, annotation, synthesized);
    }

    public void storeElement(int nodeId,
                             CharArrayReference prefix,
                             QName name,
                             int depth,
                             ElementAnnotation annotation,
                             Attributes attrs,
                             boolean synthesized) throws TLException {
        storeElement(nodeId, prefix, name, depth, annotation, synthesized);
        // Attributes are replayed through this instance after the element, so they pass the same
        // xsi filtering and attach to the element just stored.
        attrs.store(this, nodeId);
    }

    public void storePI(int nodeId,
                        CharArrayReference target,
                        CharArrayReference piName,
                        int depth,
                        CharArrayReference content,
                        boolean synthesized) throws TLException {
        m_lastNodeId = nodeId;
        m_currentDepth = depth;
        checkAndRenderEnvelope(false, false);
        m_outputSequence.storePI(nodeId, target, piName, depth, content, synthesized);
    }

    public void storeText(int nodeId, CharArrayReference text, int depth, boolean synthesized) throws TLException {
        m_lastNodeId = nodeId;
        m_currentDepth = depth;
        checkAndRenderEnvelope(false, false);
        int depthDelta = renderArrayAttributes(depth);
        if (depthDelta > 0) {
            m_outputSequence.setDepthDelta(depthDelta);
        }
        m_outputSequence.storeText(nodeId, text, depth, synthesized);
    }

    public void storeWhiteSpace(int nodeId, CharArrayReference text, int depth, boolean synthesized)
                                                                                                    throws TLException {
        m_lastNodeId = nodeId;
        m_currentDepth = depth;
        checkAndRenderEnvelope(false, false);
        m_outputSequence.storeWhiteSpace(nodeId, text, depth, synthesized);
    }

    /**
     * The XML declaration is dropped; the document starts with the envelope element instead.
     */
    public void storeXMLDeclaration(int nodeId,
                                    CharArrayReference encoding,
                                    CharArrayReference standalone,
                                    CharArrayReference version,
                                    CharArrayReference reserved) throws TLException {

    }

    /**
     * Doctype declarations are dropped as well, since the envelope is the root of the output.
     */
    public void storeDocTypeDeclaration(int nodeId,
                                        CharArrayReference systemID,
                                        CharArrayReference webRoot,
                                        CharArrayReference docType,
                                        DocTypeMarkup markup,
                                        boolean synthesized) throws TLException {

    }

    public void storeTypedValue(TypedValue typedValue) throws TLException {
        checkAndRenderEnvelope(false, false);
        // Counts the typed value as a result level before its type markup is written.
        m_resultElementDepth++;
        // Returns the envelope depth for a single item, or one more when an item element had to be
        // written.
        int depthDelta = renderTypedValueType();
        // The value goes one level under the element carrying its xsi:type, then the delta returns
        // to the item level for the next item. Example: envelope depth 6 and a single item give
        // delta 7 for the value, then 6 again.
        m_outputSequence.setDepthDelta(depthDelta + 1);
        m_outputSequence.storeTypedValue(typedValue);
        m_outputSequence.setDepthDelta(depthDelta);
        // Typed values carry no node id, so the counter is advanced by one to keep later fault ids
        // after it.
        m_lastNodeId++;
        m_currentDepth = depthDelta;
    }

    /**
     * Completion is handled by close, which also renders an envelope for an empty response.
     */
    public void setComplete() throws TLException {
    }

    public void close() throws TLException {
        // If nothing was written yet, this renders the envelope with isComplete true, so an empty
        // optional or nillable result gets xsi:nil.
        checkAndRenderEnvelope(true, false);
        m_outputSequence.setComplete();
    }

    public void notify(Priority priority, TLException exceptionEmitted) throws TLException {
        // For ERROR and FATAL, a still-unrendered envelope is written in fault form (envelope and
        // body only), so the fault sits directly in the body; if content came first, the fault
        // follows it at the last depth.
        checkAndRenderEnvelope(false, priority.equals(ErrorPriority.ERROR) || priority.equals(ErrorPriority.FATAL));
        if (priority.equals(ErrorPriority.ERROR) || priority.equals(ErrorPriority.FATAL)) {
            SoapFault soapFault = new SoapFault(exceptionEmitted);
            // Faults from this path are always written as SOAP 1.1.
            soapFault.setSOAPVersion(SOAP.VERSION_1_1);
            // Fault node ids continue after the last query node id.
            SoapFaultWriterFactory.getSoapFaultWriter(soapFault).writeBody(m_lastNodeId + 1,
                                                                           m_currentDepth,
                                                                           m_outputSequence);
            m_isErrorFault = true;
        } else if (priority.equals(ErrorPriority.WARNING)) {
            // Warnings are written inline as a warning element; priorities other than ERROR, FATAL
            // and WARNING write nothing beyond the envelope.
            writeWarning(exceptionEmitted.getCode(), exceptionEmitted.getMessage());
        }
    }

    public void notify(SoapFault soapFault) throws TLException {
        // Always asks for the fault form, which only takes effect if the envelope has not been
        // written yet.
        checkAndRenderEnvelope(false, true);
        SoapFaultWriterFactory.getSoapFaultWriter(soapFault).writeBody(m_lastNodeId + 1,
                                                                       m_currentDepth,
                                                                       m_outputSequence);
    }

    public boolean isErrorFault() {
        return m_isErrorFault;
    }

    /**
     * Node ids 1, 2, 3 and so on are local to the envelope markup and separate from the query's
     * node ids.
     */
    private void checkAndRenderEnvelope(boolean isComplete, boolean isFault) throws TLException {
        assert (m_outputSequence != null) : "SOAPResponseSequence.checkAndRenderEnvelope(): m_outputSequence is null.";
        if (!m_isEnvelopeRendered) {
            int nodeId = 0;
            int depth = 0;
            // Only close passes isComplete true, so this is true only when no content or
            // notification came first.
            m_isEmptyResponse = isComplete;
            m_outputSequence.storeElement(++nodeId,
                                          Namespaces.WSDL_SOAPENV_PREFIX,
                                          SOAP.ENVELOPE_QNAME,
                                          depth,
                                          null,
                                          false);
            m_outputSequence.storeNamespace(++nodeId,
                                            Namespaces.WSDL_SOAPENV_PREFIX,
                                            Namespaces.WSDL_SOAPENV_URI,
                                            ++depth,
                                            null,
                                            true);
            m_outputSequence.storeElement(++nodeId,
                                          Namespaces.WSDL_SOAPENV_PREFIX,
                                          SOAP.BODY_QNAME,
                                          depth,
                                          null,
                                          false);
            // Fault form stops after the body: envelope 0, namespace 1, body 1, then delta 2,
            // which becomes the envelope depth.
            if (isFault) {
                m_outputSequence.setDepthDelta(++depth);
                m_envelopeDepth = depth;
                m_isEnvelopeRendered = true;
                return;
            }
            if (m_wrapperName != null) {
                m_outputSequence.storeElement(++nodeId,
                                              Namespaces.MVTKWS_PREFIX,
                                              new QName(null, m_wrapperName),
                                              ++depth,
                                              null,
                                              false);
                // The namespace URI is built as the RSWS URI, a slash and the context name.
                m_outputSequence.storeNamespace(++nodeId,
                                                Namespaces.MVTKWS_PREFIX,
                                                new CharString(Namespaces.RSWS_URI + "/" + m_wsContextName),
                                                ++depth,
                                                null,
                                                true);
            } else {
                m_outputSequence.storeElement(++nodeId,
                                              null,
                                              SOAP.RESPONSE_PART_NAME_QNAME,
                                              ++depth,
                                              null,
                                              false);
            }
            m_outputSequence.storeNamespace(++nodeId,
                                            Namespaces.XS_PREFIX,
                                            Namespaces.XS_URI,
                                            ++depth,
                                            null,
                                            true);

            m_outputSequence.storeNamespace(++nodeId,
                                            Namespaces.XSI_PREFIX,
                                            Namespaces.XSI_URI,
                                            ++depth,
                                            null,
                                            true);
            // The sequence type is read here only when the response is empty, because of the
            // short-circuit.
            if (m_isEmptyResponse && (m_sequenceType.isOptional() || m_sequenceType.isNillable()))  {
                m_outputSequence.storeAttribute(++nodeId, 
                                                Namespaces.XSI_PREFIX, 
                                                SOAP.NIL_QNAME, 
                                                XSBoolean.TRUE, 
                                                ++depth, 
                                                null, 
                                                null, 
                                                true);
            }
            // Trace with a wrapper name: wrapper 2, its namespace 3, xs 4, xsi 5, delta 6. Without
            // a wrapper name there is no wrapper namespace, so the delta is 5, and an xsi:nil
            // attribute adds one to either.
            m_outputSequence.setDepthDelta(++depth);

            m_envelopeDepth = depth;
            m_isEnvelopeRendered = true;
        }
    }

    /**
     * Records the caller's depth as the current result depth; only a top-level node (depth 0)
     * writes type markup, and -1 tells callers to leave the delta alone.
     */
    private int renderArrayAttributes(int currentDepth) throws TLException {
        int depth = -1;
        m_resultElementDepth = currentDepth;
        if (m_resultElementDepth == 0) {
            depth = renderItemTypeAtrribute();
        }
        return depth;
    }

    private int renderItemTypeAtrribute() throws TLException {
        int nodeId = 0;
        int depth = 0;
        boolean isSequenceSingle = m_sequenceType.isSingle();
        m_sequenceType.getItemType();
        // Item markup sits one level below the envelope depth.
        int resultDepth = m_envelopeDepth + 1;
        if (m_resultElementDepth == 0) {
            CharArrayReference typeName = getTypeName();
            CharArrayReference prefix = getPrefix();
            // A single item gets xsi:type directly. A user type outside the XML Schema namespace
            // first gets its prefix declared at depth 0, then the attribute at depth 1.
            if (isSequenceSingle) {
                if (m_itemTypeQName != null
                        && m_itemTypeQName.getNamespaceURI() != null
                        && !Strings.equalsIgnoreCase(m_itemTypeQName.getNamespaceURI(),
                                                     Namespaces.XS_URI)) {
                    m_outputSequence.storeNamespace(++nodeId,
                                                    prefix,
                                                    m_itemTypeQName.getNamespaceURI(),
                                                    depth,
                                                    null,
                                                    true);
                }
                renderItemTypeAttribute(++depth, typeName, prefix);
            } else {
                // Several items each get their own item element, placed one level below the
                // envelope.
                m_outputSequence.setDepthDelta(resultDepth);
                m_outputSequence.storeElement(++nodeId,
                                              null,
                                              SOAP.ITEM_QNAME,
                                              depth,
                                              null,
                                              false);
            }
        }
        // Both branches return the envelope depth + 2, which callers set as the delta for the
        // item's content; for example 6 gives 8.
        return resultDepth + 1;
    }

    /**
     * Picks the local type name for xsi:type, defaulting to ANY_TYPE when neither a node type nor
     * an item type QName applies.
     */
    private CharArrayReference getTypeName() {
        CharArrayReference itemString = SOAP.ANY_TYPE;
        if (m_sequenceType.isNode() && ! m_sequenceType.getItemType().isUserDefined()) {
            // Built-in node types map to fixed names: node type 3 gives ATOMIC_TYPE, every other
            // node type ANY_TYPE.
            if (m_sequenceType.getNodeType() == 3) {
                itemString = SOAP.ATOMIC_TYPE;
            } else {
                itemString = SOAP.ANY_TYPE;
            }
        } else if (m_sequenceType.isNode() && m_sequenceType.getItemType().isUserDefined()) {
            // A user-defined node type uses its own local name, which getPrefix pairs with a
            // resolved prefix.
            itemString = m_itemTypeQName.getLocalName();
        } else if (m_itemTypeQName != null) {
            // The untyped name is reported as ANY_TYPE; any other atomic type keeps its local
            // name.
            if(m_itemTypeQName.getLocalName().equals(SOAP.UN_TYPED)) {
                itemString = SOAP.ANY_TYPE;
            } else {
                itemString = m_itemTypeQName.getLocalName();
            }    
        }
        return itemString;
    }

    private int renderTypedValueType() throws TLException {
        int nodeId = 0;
        int depth = 0;
        boolean isSequenceSingle = m_sequenceType.isSingle();
        m_sequenceType.getItemType();
        int resultDepth = m_envelopeDepth;
        // A single typed value gets xsi:type at depth 0 of the current delta, with the xs prefix
        // since no prefix is passed; ATOMIC_TYPE is used when no type QName is known.
        if (isSequenceSingle) {
            renderItemTypeAttribute(depth,
                                    m_itemTypeQName != null ? m_itemTypeQName.getLocalName()
                                                           : SOAP.ATOMIC_TYPE,
                                    null);
        } else {
            // For several values, an item element is written one level below the envelope and the
            // xsi:type attribute goes one level under it.
            resultDepth = m_envelopeDepth + 1;
            m_outputSequence.setDepthDelta(resultDepth);
            m_outputSequence.storeElement(++nodeId, null, SOAP.ITEM_QNAME, depth, null, false);
            ++depth;
            renderItemTypeAttribute(depth,
                                    m_itemTypeQName != null ? m_itemTypeQName.getLocalName()
                                                           : SOAP.ATOMIC_TYPE,
                                    null);
        }
        return resultDepth;
    }

    /**
     * Builds the value as prefix:typeName, falling back to the xs prefix, and stores it as
     * xsi:type with node id 1.
     */
    private void renderItemTypeAttribute(int depth,
                                         CharArrayReference typeName,
                                         CharArrayReference prefix) throws TLException {
        UnsyncStringBuffer attributeValueBuffer = new UnsyncStringBuffer();
        attributeValueBuffer
            .append(prefix != null ? prefix : Namespaces.XS_PREFIX);
        attributeValueBuffer.append(':');
        attributeValueBuffer.append(typeName);
        m_outputSequence.storeAttribute(1,
                                        Namespaces.XSI_PREFIX,
                                        SOAP.TYPE_QNAME,
                                        attributeValueBuffer,
                                        depth,
                                        null,
                                        null,
                                        true);
        attributeValueBuffer.clear();
    }

    private void writeWarning(String warningCode, String warningString) throws TLException {
        // The warning starts at the last seen depth and holds the error code and message side by
        // side, each with its text; last node id and depth stay advanced afterwards.
        m_outputSequence
            .storeElement(m_lastNodeId, null, SOAP.WARNING_QNAME, m_currentDepth, null, false);
        // Trace from id 10 and depth 4: warning 10 at 4, code 11 at 5, code text 12 at 6, message
        // 13 at 5, message text 14 at 6.
        m_outputSequence.storeElement(++m_lastNodeId,
                                      null,
                                      SOAP.ERROR_CODE_QNAME,
                                      ++m_currentDepth,
                                      null,
                                      false);
        m_outputSequence.storeText(++m_lastNodeId,
                                   new CharString(warningCode),
                                   ++m_currentDepth,
                                   true);
        m_outputSequence.storeElement(++m_lastNodeId,
                                      null,
                                      SOAP.ERROR_MSG_QNAME,
                                      --m_currentDepth,
                                      null,
                                      false);
        m_outputSequence.storeText(++m_lastNodeId,
                                   new CharString(warningString),
                                   ++m_currentDepth,
                                   true);
    }
    
    /**
     * Returns the cached prefix unless it has not been resolved yet and the item type has a
     * namespace; the final fallback is the xs prefix.
     */
    private CharArrayReference getPrefix() {
        CharArrayReference prefix = m_itemTypePrefix;
        if (m_itemTypeQName != null && m_itemTypePrefix == null && m_itemTypeQName.getNamespaceURI() != null) {
            // The namespace check ignores case, so any casing of the XML Schema URI maps to the xs
            // prefix.
            if (!Strings.equalsIgnoreCase(m_itemTypeQName.getNamespaceURI(),
                                                   Namespaces.XS_URI)) {
                if (m_queryRuntime != null && m_queryRuntime.getPrefixMapping() != null) {
                    // Reverse lookup from the namespace URI to a prefix declared in the running
                    // query; without a runtime or prefix mapping the cache stays null.
                    m_itemTypePrefix = m_queryRuntime.getPrefixMapping()
                        .resolveReverse(m_itemTypeQName.getNamespaceURI(), true);
                }
                // A null or zero-length lookup result falls back to the fixed default item prefix.
                if (m_itemTypePrefix != null && m_itemTypePrefix.getLength() != 0) {
                    prefix = m_itemTypePrefix;
                } else {
                    prefix = ITEM_DEFAULT_NAMESPACE_PREFIX;
                }   
            } else {
                prefix = Namespaces.XS_PREFIX;
            }   
        }
        // Covers a missing item type QName or one without a namespace URI.
        if (prefix == null) {
            prefix = Namespaces.XS_PREFIX;
        }
        return prefix;
    }
}
