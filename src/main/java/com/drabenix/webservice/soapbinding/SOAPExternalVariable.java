package com.drabenix.webservice.soapbinding;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.MultiDimensionalArrayUnsupportedException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.Strings;
import com.drabenix.util.log.Priority;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.webservice.SOAP;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.PropertyAccessor;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.parser.markup.DocTypeMarkup;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.UniqueId;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.io.ProxySequence;

/**
 * External variable whose value is fed by a SoapSequence.
 * 
 * It helps to bind a SoapSequence and SequenceType specified in xquery(webservice service)
 * using a ValidationDocument. Client can get the underlying proxy sequence using <code>getProxySequence</code> method.
 * It implements OutputSequence and extends SequenceValidator.
 */
public class SOAPExternalVariable extends SequenceValidator implements OutputSequence {

    /**
     * Variable used to get the output of query from the compiled XQuery of soap:body.
     * The same is used to bind the SoapVariable with SequenceType.
     */
    private SoapSequence m_soapSequence;
    
    /**
     * Name representing the ExternalVariable name which is bound.
     */
    private QName m_name;
    
    /**
     * Depth of the element that represents this variable; only events at this depth or deeper are
     * handled.
     */
    private int m_currentDepth;
    
    /**
     * Indicates that client need to validate the soap array type.
     * This is used to find the multi dimentional soap array is encountered.
     */
    private boolean m_validateArrayType;
    
    /**
     * True between the variable's element at m_currentDepth and the first event that decides its
     * proxy type, while the element is only buffered.
     */
    private boolean m_isBindSoapVariable;
    
    /**
     * Indicates that xsi type of the current document, which will be used in mulitplexed sequnece.
     */
    private int m_currentXsiType = -1;
    
    /**
     * Indiactes that wsdl array type of the current document, which will be used in soap array exapnder.
     */
    private CharArrayReference m_wsdlArrayType;
    
    /**
     * Represents the ElemenstNod Id 
     */
    int m_storeElementNodeId;
    /**
     * Represents the prefix of the Element representing the ExternalVariable which is bound.
     */
    CharArrayReference m_storeElementPrefix;
    
    /**
     * Name representing the Element representing the ExternalVariable which is bound.
     */
    QName m_storeElementName;
    
    /**
     * The fields below hold the last element seen at m_currentDepth, so it can be replayed once
     * the proxy type is known.
     */
    int m_storeElementDepth;
    
    ElementAnnotation m_storeElementAnnotation;
    
    boolean m_storeElementIsNil;
    
    /**
     * A namespace seen one level below the buffered element before any proxy exists; it is
     * replayed after that element is.
     */
    int m_namespaceNodeId;
    CharArrayReference m_namespacePrefix;
    CharArrayReference m_namespaceNamespaceURI;
    int m_namespaceDepth;
    AttributeMarkup m_namespaceAttributeMarkup;
    boolean m_namespaceIsComplete;
    
    /**
     * Constructor to initialize the class instance.
     * 
     * @param queryRuntime QueryRuntime
     * @param name QName which represents the name of the External Variable.
     * It is used to bind the external input param with XQuery.
     * @param sequenceType to which SoapVariable should be bound.
     * @param validationDocument ValidationDocument to be used for bidning the wsdl documents.
     */
    public SOAPExternalVariable(QueryRuntime queryRuntime, QName name, SequenceType sequenceType, ValidationDocument validationDocument) {
        super(queryRuntime, sequenceType, validationDocument);
        
        m_name = name;
    }

    /**
     * This method gets the input name of SoapVariable.
     * @return the QName representing the name of the External Variable. 
     */
    public QName getName() {
        return m_name;
    }
    
    /**
     * This method gets the sequence type to which the SoapVariable is bound.
     * 
     * @return the associated sequence type.
     */
    public SequenceType getSequenceType() {
        return m_aasociatedsquenceType;
    }
    
    /**
     * Sets the validation document for external varibale.
     * @param validationDocument The ValidationDocument to set.
     */
    public void setValidationDocument(ValidationDocument validationDocument) {
        m_validationDocument = validationDocument;
    }

    public void identifyNode(UniqueId id) throws TLException {
        m_soapSequence.identifyNode(id);
    }
    
    public void storeDocument(CharArrayReference publicId, PropertyAccessor properties) throws TLException {
        m_soapSequence.storeDocument(publicId, properties);
    }
    

    public void storeDocument(CharArrayReference name) throws TLException {
        m_soapSequence.storeDocument(name);
    }
    
    public void endDocument() throws TLException {
        m_soapSequence.endDocument();
    }
    
     public void storeNamespace(int nodeId, CharArrayReference prefix, CharArrayReference namespaceURI, 
        int depth, AttributeMarkup markup, boolean complete) throws TLException {
        // Only namespaces below the variable's element matter; when no proxy exists yet, only one
        // at exactly one level deeper is kept, and a later one overwrites it.
        if (depth > m_currentDepth) {
            if (m_soapSequence != null) {
                m_soapSequence.storeNamespace(nodeId, prefix, namespaceURI, depth, markup, complete);
                return;
            }
            
            if (depth == m_currentDepth+1) {
                m_namespaceNodeId = nodeId;
                m_namespacePrefix = prefix;
                m_namespaceNamespaceURI = namespaceURI;
                m_namespaceDepth = depth;
                m_namespaceAttributeMarkup = markup;
                m_namespaceIsComplete = complete;
                return;
            }
        }
    }

    public void storeAttribute(int nodeId, CharArrayReference prefix, QName qname, CharArrayReference value, int depth, 
            TypeAnnotation annotation, AttributeMarkup markup, boolean isComplete) throws TLException {

        if (depth > m_currentDepth) {
            // The first xsi:type attribute on a buffered element fixes the proxy type; 3 means a
            // SOAP array, and the proxy waits for the array-type attribute.
            if (m_isBindSoapVariable && (m_currentXsiType < 0)
                    && Strings.equals(qname.getLocalName(), SOAP.XSI_TYPE_LOCAL_NAME)) {
                m_currentXsiType = validateXsiTypeAttribute(value);
                // 3 denotes a SOAP array
                if (m_currentXsiType == 3) {
                    m_validateArrayType = true;
                    return;
                }
            }
            if (m_validateArrayType && Strings.equals(qname.getLocalName(), SOAP.XSI_ARRAY_TYPE_LOCAL_NAME)) {
                // A comma in the array type means more than one dimension, which is rejected.
                if (value.indexOf(',') >= 0) {
                    // This is multi-dimentional soap array. so throw an error.
                    throw new MultiDimensionalArrayUnsupportedException();
                }
                m_validateArrayType = false;
                m_wsdlArrayType = value;
            }
            if (m_isBindSoapVariable) {
                // Once the type is known, any previous proxy is completed and a new one gets the
                // buffered element and namespace, in that order, before this attribute is passed
                // on.
                if (m_currentXsiType >= 0 && !m_validateArrayType) {
                    if (m_soapSequence != null) {
                        m_soapSequence.setComplete();
                    }
                    if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
                        LogHandler.logDebug("storeAttribute: creating the proxy sequnece for xsi type : " + m_currentXsiType);
                    }
                    m_soapSequence = SoapSequence.newInstance(m_queryRuntime,
                            m_aasociatedsquenceType, m_validationDocument, m_wsdlArrayType, m_currentXsiType);
                    m_soapSequence.setCurrentDepth(m_storeElementDepth);

                    // replay the buffered element to the proxy sequence
                    m_soapSequence.storeElement(m_storeElementNodeId, m_storeElementPrefix, m_storeElementName, 
                            m_storeElementDepth, m_storeElementAnnotation, m_storeElementIsNil);
                    replayNamespace();
                } else {
                    // No usable xsi type: fall back to the literal type from the declared sequence
                    // type.
                    isProxyCreated();
                }
                // Binding is decided once per element; later attributes go straight to the proxy.
                m_isBindSoapVariable = false;
            }
            if (m_soapSequence != null) {
                m_soapSequence.storeAttribute(nodeId, prefix, qname, value, 
                        depth, annotation, markup, isComplete);
            }
        }
    }
    
    public void storeBinary(int nodeId, CharArrayReference prefix, byte[] data, int index, int length, int depth, boolean isComplete)
            throws TLException {
        if (depth > m_currentDepth) {
            // Content under a buffered element forces a proxy of the literal type before
            // forwarding.
            isProxyCreated();
            if (m_soapSequence != null) {
                m_soapSequence.storeBinary(nodeId, prefix, data, index, length, depth, isComplete);
            }
        }
    }

    
    public void storeCData(int nodeId, CharArrayReference prefix, 
            int depth, boolean isComplete) throws TLException {

        if (depth > m_currentDepth) {
            isProxyCreated();
            if (m_soapSequence != null) {
                m_soapSequence.storeCData(nodeId, prefix, depth, isComplete);
            }
        }
    }

    
    public void storeComment(int nodeId, CharArrayReference prefix, int depth, 
            boolean isComplete) throws TLException {
        if (depth > m_currentDepth) {
            isProxyCreated();
            if (m_soapSequence != null) {
                m_soapSequence.storeComment(nodeId, prefix, depth, isComplete);
            }
        }
    }

    
    public void storeElement(int nodeId, CharArrayReference prefix, QName qname, 
            int depth, ElementAnnotation annotation, boolean isComplete) throws TLException {
        
        // An element at the variable's depth is buffered rather than forwarded, because its proxy
        // type may still depend on an xsi:type attribute that has not arrived.
        if (depth == m_currentDepth) {
            m_isBindSoapVariable = true;
            
            m_storeElementNodeId = nodeId;
            m_storeElementPrefix = prefix;
            m_storeElementName = qname; 
            m_storeElementDepth = depth;
            m_storeElementAnnotation = annotation;
            m_storeElementIsNil = isComplete;
        } else {
            // A deeper child arriving while the element is still buffered forces literal-type
            // creation and replays the element.
            if (m_isBindSoapVariable) {
                isProxyCreated();
            }
            m_isBindSoapVariable = false;
        }
        
        if (m_soapSequence != null) {
            // Elements shallower than the variable's depth are never forwarded.
            if (depth >= m_currentDepth) {
                m_soapSequence.storeElement(nodeId, prefix, qname, 
                        depth, annotation, isComplete);
            }
        }
    }
    
    
    public void storeElement(int nodeId, CharArrayReference prefix, QName qname, 
            int depth, ElementAnnotation annotation, Attributes attributes, boolean isComplete) throws TLException { 
        // This overload gets all attributes at once, so the proxy can be created at once instead
        // of being buffered.
        if (depth == m_currentDepth) {
            int currentXsiType = -1;
            if (attributes != null) {
                currentXsiType = validateXsiTypeAttribute(attributes);
                if (currentXsiType == 3) {
                    // This is SOAP array. so validate the soap array type.
                    m_validateArrayType = true;
                }

                // m_validateArrayType is never cleared here, so it carries over to later elements
                // at this depth.
                if (m_validateArrayType) {
                    m_wsdlArrayType = findAttribute(attributes, SOAP.XSI_ARRAY_TYPE_LOCAL_NAME);
                    if (m_wsdlArrayType != null) {
                        if (m_wsdlArrayType.indexOf(',') >= 0) {
                            // This is multi-dimential soap array. so throw an error.
                            throw new MultiDimensionalArrayUnsupportedException();
                        }
                    }
                }
            }
            
            // Without attributes or a known xsi:type, the literal type of the declared sequence is
            // tried.
            if (currentXsiType < 0)  {
                // This is not a soap variable.
                currentXsiType = validateLiteralType();
            }
            
            // A previous proxy is completed and replaced, so each element at this depth gets its
            // own proxy.
            if (currentXsiType >= 0) {
                if (m_soapSequence != null) {
                    m_soapSequence.setComplete();
                    m_soapSequence = null;
                }
                    if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
                    LogHandler.logDebug("storeElement: creating the proxy sequnece for xsi type : " + m_currentXsiType);
                }
                m_soapSequence = SoapSequence.newInstance(m_queryRuntime,
                        m_aasociatedsquenceType, m_validationDocument, m_wsdlArrayType, currentXsiType);
                m_soapSequence.setCurrentDepth(depth);
            }
                    
        }
        
        if (m_soapSequence != null) {
            if (depth >= m_currentDepth) {
                m_soapSequence.storeElement(nodeId, prefix, qname, 
                        depth, annotation, attributes, isComplete);
            }
        }
    }

    public void storeText(int nodeId, CharArrayReference prefix, 
            int depth, boolean isComplete)  throws TLException {
        if (depth > m_currentDepth) {
            isProxyCreated();
            if (m_soapSequence != null) {
                m_soapSequence.storeText(nodeId, prefix, depth, isComplete);
            }
        }
    }

    
    public void storeWhiteSpace(int nodeId, CharArrayReference prefix, int depth, 
            boolean isComplete) throws TLException {

        if (depth > m_currentDepth) {
            isProxyCreated();
            if (m_soapSequence != null) {
                m_soapSequence.storeWhiteSpace(nodeId, prefix, depth, isComplete);
            }
        }
    }

    public void identify(CharArrayReference name, PropertyAccessor properties) throws TLException {
        // do nothing
        
    }

    public QNameTable getNameTable() {
        // do nothing
        return null;
    }

    public void notify(Priority priority, TLException exception) throws TLException {
        // do nothing
        
    }

    public void storePI(int nodeId, CharArrayReference target, CharArrayReference data, int depth, CharArrayReference baseURI,
            boolean isComplete) throws TLException {
        // do nothing
        
    }

    public void setCurrentDepth(int pos) {
        m_currentDepth = pos;
        
    }

    public void setComplete() throws TLException {
        // An element still buffered at completion, with no content, is given a literal-type proxy
        // so it is not lost.
        if (m_isBindSoapVariable && m_soapSequence == null) {
            isProxyCreated();
        }
        if (m_soapSequence != null) {
            m_soapSequence.setComplete();
        }
    }

    public void storeXMLDeclaration(int nodeId, CharArrayReference text, CharArrayReference version, 
            CharArrayReference encoding, CharArrayReference standalone) throws TLException 
    {
        // Ignore text
    }
    
    public void storeDocTypeDeclaration(int nodeId, CharArrayReference name, 
            CharArrayReference publicId, CharArrayReference systemId, DocTypeMarkup markup, 
            boolean isCompleted) throws TLException 
    {
        // Ignore text
    }
    
    public void storeTypedValue(TypedValue value) throws TLException {
        if (m_soapSequence != null) {
            m_soapSequence.storeTypedValue(value);
        }
    }
    
    public ProxySequence getProxySequence() {
        // Needs a proxy to have been created by some prior event.
        return m_soapSequence.getProxySequence();
    }
    
    /**
     * Creates a literal-type proxy only when none exists, and replays the buffered element into
     * it; when no literal type applies, nothing is created and later events are dropped.
     */
    private void isProxyCreated() throws TLException {
        if (m_soapSequence == null) {
            if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
                LogHandler.logDebug("isProxyCreated: creating the proxy sequence for literal type");
            }
            int currentXsiType = validateLiteralType();
            if (currentXsiType >= 0) {
                if (m_soapSequence != null) {
                    m_soapSequence.setComplete();
                }
                m_soapSequence = SoapSequence.newInstance(m_queryRuntime,
                        m_aasociatedsquenceType, m_validationDocument, null, currentXsiType);
                m_soapSequence.setCurrentDepth(m_storeElementDepth);
                m_soapSequence.storeElement(m_storeElementNodeId, m_storeElementPrefix, m_storeElementName, 
                        m_storeElementDepth, m_storeElementAnnotation, m_storeElementIsNil);
                replayNamespace();
            }
        }
    }
    
    /**
     * Replays the buffered namespace to the proxy sequence. The node id is reset to -1 so the
     * buffered namespace is replayed only once.
     */
    private void replayNamespace() throws TLException {
        if (m_namespaceNodeId > 0) {
            m_soapSequence.storeNamespace(m_namespaceNodeId, m_namespacePrefix, m_namespaceNamespaceURI, 
                    m_namespaceDepth, m_namespaceAttributeMarkup, m_namespaceIsComplete); 
            m_namespaceNodeId = -1;
            m_namespacePrefix = null;
            m_namespaceNamespaceURI = null;
            m_namespaceDepth = -1;
            m_namespaceAttributeMarkup = null;
        }
    }
}
