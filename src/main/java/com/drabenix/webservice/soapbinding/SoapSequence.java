/*
 * Receives parsed XML events for a SOAP-bound value and relays them to a proxy sequence that
 * builds the typed result. A static factory picks one of four subclasses by a type code, and each
 * subclass is expected to assign the proxy. Until a subclass does, every store, end and completion
 * call does nothing. Identification and notification callbacks are ignored. Completion both
 * completes the proxy and advances it, and a nil check reports the associated item type's name
 * through a DataNotExpectedException.
 */
package com.drabenix.webservice.soapbinding;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.DataNotExpectedException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.log.Priority;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.validation.ValidationDocument;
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
 * Validation behaviour comes from SequenceValidator; the OutputSequence side is a thin delegation
 * layer over m_targetProxySequence.
 */
public class SoapSequence extends SequenceValidator implements OutputSequence{
    /**
     * Type codes accepted by newInstance; any other value makes it return null.
     */
    public static final int ATOMIC_TYPE = 0;
    public static final int MULTI_VALUED_ATOMIC_TYPE = 1;
    public static final int COMPLEX_TYPE = 2;
    public static final int ARRAY_TYPE = 3;
    /**
     * Receiver of all forwarded events; null until a subclass constructor sets it, so every
     * forwarding method checks for null first.
     */
    protected ProxySequence m_targetProxySequence;
    /**
     * Element depth of the value being bound; this class only stores it, while
     * SoapSimpleTypeSequence also pushes it on to its proxy.
     */
    protected int m_currentDepth;
    /**
     * Read by checkIsNil, which rejects data while this is true.
     */
    protected boolean m_isNil;


    protected SoapSequence(QueryRuntime queryRuntime, SequenceType sequenceType, ValidationDocument parent){
        super(queryRuntime, sequenceType,parent);
    }

    public void setCurrentDepth(int depth){
        m_currentDepth = depth;
    }

    public ProxySequence getProxySequence(){
        return m_targetProxySequence;
    }
    

    /**
     * Maps the type code to a subclass: ATOMIC_TYPE to SoapSimpleTypeSequence,
     * MULTI_VALUED_ATOMIC_TYPE to SoapMultiValueSequence, COMPLEX_TYPE to SoapComplexTypeSequence
     * and ARRAY_TYPE to SoapArrayTypeSequence. Only the array case receives the namespace
     * reference, while every subclass receives the code itself. For example, type 3 builds an
     * array sequence with the given namespace, while type 7 matches no branch and yields null, so
     * callers must check the result.
     */
    public static final SoapSequence newInstance(QueryRuntime queryRuntime,
                                                 SequenceType sequenceType,
                                                 ValidationDocument parent,
                                                 CharArrayReference namespace,

                                                 int type) throws TLException{

                        SoapSequence effectiveSequence = null;

                        if( type == ATOMIC_TYPE )
                            effectiveSequence  = new SoapSimpleTypeSequence(queryRuntime,sequenceType, parent, type);
                        else if( type == MULTI_VALUED_ATOMIC_TYPE)
                            effectiveSequence = new SoapMultiValueSequence( queryRuntime,sequenceType, parent, type);
                        else if( type == COMPLEX_TYPE)
                            effectiveSequence = new SoapComplexTypeSequence(queryRuntime,sequenceType, parent, type);
                        else if( type == ARRAY_TYPE)
                            effectiveSequence = new SoapArrayTypeSequence(queryRuntime,sequenceType, parent, namespace, type);

                       return effectiveSequence;
                    }

    /**
     * Node identification is not needed for this binding, so the call is accepted and dropped.
     */
    public void identifyNode(UniqueId uniqueId) throws TLException {}

    /**
     * Content arriving before a proxy exists is discarded without error; every store method below
     * uses the same null guard.
     */
    public void storeDocument(CharArrayReference charArrayReference, 
                                PropertyAccessor propertyAccessor) throws TLException {
        if( m_targetProxySequence != null)
            m_targetProxySequence.storeDocument(charArrayReference, propertyAccessor);
    }

    public void storeDocument(CharArrayReference charArrayReference) throws TLException {
        if( m_targetProxySequence != null )
            m_targetProxySequence.storeDocument(charArrayReference);
    }

    public void endDocument() throws TLException {
        if( m_targetProxySequence != null )
            m_targetProxySequence.endDocument();
    }

    public void identify(CharArrayReference charArrayReference,
                         PropertyAccessor propertyAccessor) throws TLException {}

    /**
     * No name table is kept; callers get null.
     */
    public QNameTable getNameTable() {
        return null;
    }

    /**
     * Notifications are swallowed, so the exception passed in is neither logged nor rethrown.
     */
    public void notify(Priority priority, TLException e) throws TLException {}

    public void storeNamespace(int i, CharArrayReference charArrayReference,
                               CharArrayReference charArrayReference1,
                               int depth,
                               AttributeMarkup attributeMarkup,
                               boolean b) throws TLException {
        if( m_targetProxySequence != null )
            m_targetProxySequence.storeNamespace(i,charArrayReference, charArrayReference1,
                                                 depth, attributeMarkup, b);
    }

    public void storeAttribute(int i, CharArrayReference charArrayReference,
                               QName qName,
                               CharArrayReference charArrayReference1,
                               int depth,
                               TypeAnnotation typeAnnotation,
                               AttributeMarkup attributeMarkup,
                               boolean b) throws TLException {
        if( m_targetProxySequence != null )
            m_targetProxySequence.storeAttribute(i, charArrayReference, qName,charArrayReference1,
                                                 depth, typeAnnotation, attributeMarkup, b);
    }

    public void storeBinary(int i, CharArrayReference charArrayReference,
                            byte[] bytes, int i1, int i2,
                            int depth, boolean b) throws TLException {
        if( m_targetProxySequence != null )
            m_targetProxySequence.storeBinary(i,charArrayReference, bytes,i1,i2,depth, b);
    }

    public void storeCData(int i, CharArrayReference charArrayReference,
                           int depth, boolean b) throws TLException {
        if( m_targetProxySequence != null )
            m_targetProxySequence.storeCData(i,charArrayReference, depth, b);
    }

    public void storeComment(int i, CharArrayReference charArrayReference,
                             int depth, boolean b) throws TLException {
        if( m_targetProxySequence != null )
            m_targetProxySequence.storeComment(i,charArrayReference, depth, b);
    }

    public void storeElement(int i, CharArrayReference charArrayReference,
                             QName qName, int depth, ElementAnnotation
                             elementAnnotation, boolean b) throws TLException {
        if( m_targetProxySequence != null )
            m_targetProxySequence.storeElement(i, charArrayReference, qName, depth, elementAnnotation, b);
    }

    public void storeElement(int i, CharArrayReference charArrayReference,
                             QName qName, int depth,
                             ElementAnnotation elementAnnotation,
                             Attributes attributes, boolean b) throws TLException {
        if( m_targetProxySequence != null )
            m_targetProxySequence.storeElement(i, charArrayReference, qName, depth,
                                                    elementAnnotation, attributes, b);
    }

    public void storePI(int i, CharArrayReference charArrayReference,
                        CharArrayReference charArrayReference1, int depth,
                        CharArrayReference charArrayReference2, boolean b) throws TLException {
        if( m_targetProxySequence != null )
            m_targetProxySequence.storePI(i, charArrayReference,charArrayReference1, depth, charArrayReference2, b);
    }

    public void storeText(int i, CharArrayReference charArrayReference, int depth, boolean b) throws TLException {
        if( m_targetProxySequence != null )
            m_targetProxySequence.storeText(i,charArrayReference, depth, b);
    }

    public void storeWhiteSpace(int i, CharArrayReference charArrayReference, int depth, boolean b) throws TLException {
        if( m_targetProxySequence != null )
            m_targetProxySequence.storeWhiteSpace(i, charArrayReference, depth, b);
    }

    public void storeXMLDeclaration(int i, CharArrayReference charArrayReference,
                                    CharArrayReference charArrayReference1,
                                    CharArrayReference charArrayReference2,
                                    CharArrayReference charArrayReference3) throws TLException {
        if( m_targetProxySequence != null )
            m_targetProxySequence.storeXMLDeclaration(i,charArrayReference, charArrayReference1,
                                                      charArrayReference2, charArrayReference3);
    }

    public void storeDocTypeDeclaration(int i,
                                        CharArrayReference charArrayReference,
                                        CharArrayReference charArrayReference1,
                                        CharArrayReference charArrayReference2,
                                        DocTypeMarkup docTypeMarkup,
                                        boolean b) throws TLException {
        if( m_targetProxySequence != null)
            m_targetProxySequence.storeDocTypeDeclaration(i,charArrayReference,
                                        charArrayReference1,charArrayReference2, docTypeMarkup,b);
    }

    public void storeTypedValue(TypedValue typedValue) throws TLException {
        if( m_targetProxySequence != null )
            m_targetProxySequence.storeTypedValue(typedValue);
    }

    /**
     * The proxy is told it is complete before next() is called on it, so it has received its last
     * event before being advanced.
     */
    public void setComplete() throws TLException {
        if( m_targetProxySequence != null ){
            m_targetProxySequence.setComplete();
            m_targetProxySequence.next();
        }
    }

    /**
     * Rejects any data for a value flagged nil, naming its data type in the exception.
     */
    protected void checkIsNil() throws TLException {
        if( m_isNil ){
            String dataType = getDataType();
            throw new DataNotExpectedException( dataType != null ? dataType: null);
        }
    }

    /**
     * Prefers the item type's declared type name and falls back to the item type's own string
     * form; the result is null only when there is no associated item type. For example, an item
     * type whose getTypeName() returns null still yields its toString() text.
     */
    protected String getDataType(){
        String dataTypeName = null;
        if( m_associatedItemType != null && m_associatedItemType.getTypeName() != null)
            dataTypeName = m_associatedItemType.getTypeName().toString();
        // Reached either when there is no item type or when it has no type name.
        if( dataTypeName == null )
            dataTypeName = m_associatedItemType != null ? m_associatedItemType.toString() : null;
        return dataTypeName;
    }
    

}
