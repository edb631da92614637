package com.drabenix.webservice;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.log.Log;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.webservice.message.MessageConstants_1_1;
import com.drabenix.webservice.security.signature.SignatureAttributeAccumulationSequence;
import com.drabenix.webservice.security.signature.SignatureVerifier;
import com.drabenix.webservice.security.signature.XMLSignature;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.DefaultParserContext;
import com.drabenix.xml.parser.ParserContext;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xml.semtex.SemTEXCompiler;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xquery.QueryRuntime;

/**
 * This class extends the Full SemTEX Compiler.  It adds functionality
 * to write signature attributes to the signature verifier.
 * 
 */

public class WSSemTEXCompiler extends SemTEXCompiler {
    protected XMLSignature m_xmlSignature;

    protected OutputSequence m_xmlSignatureVerifierOutputSequence;
    
    protected WebserverContext m_webserverContext;
    protected Log m_log;
    private int m_signatureVerifierSequenceDepth;
    private boolean isStoreElementAttributesCalled = false;
    private SignatureVerifier m_signatureVerifier;
    private boolean m_isProcessingHeader;
    private QName m_currentHeaderElement;
    private QueryRuntime m_contextQueryRuntime;
    
    private final static String MUST_UNDERSTAND_ATTR_VALUE_ONE ="1";


    /**
     * Create a WS SemTEXCompiler. Creates a default parser context and
     * global context implementations. Standard Constructor.
     */
    public WSSemTEXCompiler(WebserverContext webserverContext, ValidationDocument validationDocument) {
        this(webserverContext, validationDocument, new RequestContext());
    }

    /**
     * Create a WS SemTEXCompiler. Creates a default parser context implementation.
     */
    public WSSemTEXCompiler(WebserverContext webserverContext, ValidationDocument validationDocument, GlobalContext globalContext) {
        this(webserverContext, validationDocument, new DefaultParserContext(), globalContext);
    }
    
    
    public WSSemTEXCompiler(WebserverContext webserverContext, ValidationDocument validationDocument, ParserContext parserContext,  GlobalContext globalContext) {
        super(validationDocument, parserContext, globalContext);
        assert(webserverContext != null): "WSSemTEXCompiler::<init>: webserverContext is null.";
        m_webserverContext = webserverContext;
        m_log = m_webserverContext.getLog();
    }
    
    
    public WSSemTEXCompiler(QueryRuntime queryRuntime, ValidationDocument validationDocument, ParserContext parserContext,  GlobalContext globalContext) {
        super(validationDocument, parserContext, globalContext);
        assert(queryRuntime != null): "WSSemTEXCompiler::<init>: QueryRuntime is null.";
        m_contextQueryRuntime = queryRuntime;
    }

    public void setXmlSignature(XMLSignature signature){
        m_xmlSignature = signature;
    }
    
    /**
     * Writes an element subtree to the output streams.
     *
     * @param position      position of the data
     * @param data          reference to the data
     * @param startTag      the QName of the start tag
     * @param annotation    the type annotation
     * @param attributes    the attributes
     * @param bufferRead    true if the xml parser has filled the buffer
     * @exception TLException if failure occurs
     */
    public void storeElement(int position, CharArrayReference data, QName startTag,  int depth, ElementAnnotation annotation, Attributes attributes, boolean bufferRead) throws TLException {
        // Runs before the header check, so the Header start tag itself is never recorded here;
        // only its descendants become the current header element.
        if(m_isProcessingHeader)
            m_currentHeaderElement = startTag;
        
        // Check if processing header
        if(startTag.equals(getHeaderQName())){
            // Once set, header mode lasts until the Body start tag clears it, so every element
            // between Header and Body is handled as header content.
            m_isProcessingHeader = true;
        }
        
        if(m_isProcessingHeader){
            // Marks that attributes arrive with this element, so storeAttribute must not forward
            // them a second time to the verifier sequence.
            isStoreElementAttributesCalled = true;

            // The signature may already have been set directly (see setXmlSignature method).
            // Otherwise, it has to be fetched from the global context.
            if(m_xmlSignature == null){                
                // Only the first header element fetches the signature; later ones skip this
                // because m_xmlSignature is no longer null. If the context has no signature,
                // initializeVerifier does nothing and the sequence stays null.
                m_xmlSignature = (XMLSignature)m_globalContext.get(RequestContext.XML_SIGNATURE);
            
                // Initialize the verifier but DO NOT start it.
                initializeVerifier(true);
                
                // Records the depth of the element that created the verifier.
                m_signatureVerifierSequenceDepth = depth;
            }             
        }
        
        // The Body start tag starts verification: the verifier is created already started, or one
        // made in the header is now begun.
        if(startTag.equals(getBodyQName())){
            if(m_xmlSignature == null){
                isStoreElementAttributesCalled = true;
                
                m_xmlSignature = (XMLSignature)m_globalContext.get(RequestContext.XML_SIGNATURE);
                
                // Initialize and start the verifier.
                initializeVerifier(false);

                m_signatureVerifierSequenceDepth = depth;
            }
            else{               
                // Call to begin
                isStoreElementAttributesCalled = true;
                // The verifier was built with a deferred begin while the header was read, or the
                // signature came through setXmlSignature; begin is called here at Body. With a
                // signature set directly and no header, this is the first point a verifier could
                // be needed, but beginVerification does nothing while none exists.
                beginVerification();
            }
            
            // Cleared after the Body setup so the Body element itself is still treated by the
            // branches above before header mode ends.
            m_isProcessingHeader = false;
        }
        
        // Every element is forwarded whenever a verifier sequence exists, header or body.
        if(m_xmlSignatureVerifierOutputSequence != null){
            m_xmlSignatureVerifierOutputSequence.storeElement(position, data, startTag, depth, annotation, attributes, bufferRead);
        }
        
        // Propagate to execution sequences
        super.storeElement(
            position,
            data,
            startTag,
            depth,
            annotation,
            attributes,
            bufferRead);
    }


    /**
     * Writes an element subtree to the output streams.
     *
     * @param position      position of the data
     * @param data          reference to the data
     * @param startTag      the QName of the start tag
     * @param annotation    the type annotation
     * @param bufferRead    true if the xml parser has filled the buffer
     * @exception TLException if failure occurs
     */
    public void storeElement(
        int position,
        CharArrayReference data,
        QName startTag,
        int depth,
        ElementAnnotation annotation,
        boolean bufferRead) throws TLException {
        
        // Same header tracking as the overload with attributes; attributes for this element, if
        // any, arrive later through storeAttribute.
        if(m_isProcessingHeader)
            m_currentHeaderElement = startTag;
        
        if(startTag.equals(getHeaderQName())){
            m_isProcessingHeader = true;
        }
        
        if(m_isProcessingHeader){
            if(m_xmlSignature == null){
                // False because attributes will come through separate storeAttribute calls that
                // must reach the verifier.
                isStoreElementAttributesCalled = false;

                m_xmlSignature = (XMLSignature)m_globalContext.get(RequestContext.XML_SIGNATURE);
                
                // Initialize the verifier but DO NOT start it.
                initializeVerifier(true);
                
                m_signatureVerifierSequenceDepth = depth;
            }
        }

        if(startTag.equals(getBodyQName())){     
            
            // Cleared before the verifier setup, unlike the other overload, so the forwarding
            // check below skips the Body element and everything after it.
            m_isProcessingHeader = false;
            
            if(m_xmlSignature == null){
                isStoreElementAttributesCalled = false;
               
                m_xmlSignature = (XMLSignature)m_globalContext.get(RequestContext.XML_SIGNATURE);
                
                // Initialize and start the verifier.
                initializeVerifier(false);
                
                m_signatureVerifierSequenceDepth = depth;
            }
            else{
                // Signature already set, start verification.
                isStoreElementAttributesCalled = false;
                beginVerification();
            }
        }
               
        // Only header elements are forwarded by this overload, and only when the flag is false.
        if(m_xmlSignatureVerifierOutputSequence != null && !isStoreElementAttributesCalled && m_isProcessingHeader){
            m_xmlSignatureVerifierOutputSequence.storeElement(position, data, startTag, depth, annotation, bufferRead);
        }
                
        // Resets the flag so it never carries over to the next element.
        if(isStoreElementAttributesCalled)
            isStoreElementAttributesCalled = false;

        // Propagate to execution sequences
        super.storeElement(position, data, startTag, depth, annotation, bufferRead);
    }
        

    /**
     * Writes an attribute to the output stream.
     *
     * @param position      position of the data
     * @param data          reference to the data
     * @param attributeName the QName of the attribute
     * @param value         reference to the attribute value
     * @param index         the value index
     * @param annotation    the type annotation
     * @param markup        the attribute markup object
     * @param bufferRead    true if the xml parser has filled the buffer
     * @exception TLException if failure occurs
     */
    public void storeAttribute(
        int position,
        CharArrayReference data,
        QName attributeName,
        CharArrayReference value,
        int index,
        TypeAnnotation annotation,
        AttributeMarkup markup,
        boolean bufferRead) throws TLException {

        // Attributes are forwarded only for header elements and only when they were not already
        // passed with their element.
        if(m_xmlSignatureVerifierOutputSequence != null && !isStoreElementAttributesCalled && m_isProcessingHeader){
            m_xmlSignatureVerifierOutputSequence.storeAttribute(position, data, attributeName, value, index, annotation, markup, bufferRead);
        }
        
        // Propagate to execution sequences
        super.storeAttribute(position, data, attributeName, value, index, annotation, markup, bufferRead);
    }


    /**
     * Writes namespace to the output streams.
     *
     * @param position          position of the data
     * @param data              reference to the data
     * @param prefix            the prefix
     * @param index             the index
     * @param associatedElement the associated element
     * @param bufferRead        true if the xml parser has filled the buffer
     * @exception TLException if failure occurs
     */
    public void storeNamespace(
        int position,
        CharArrayReference data,
        CharArrayReference prefix,
        int index,
        AttributeMarkup associatedElement,
        boolean bufferRead) throws TLException {
       
        // Namespaces and the content below are forwarded unconditionally while a verifier sequence
        // exists, unlike elements and attributes.
        if(m_xmlSignatureVerifierOutputSequence != null){
            m_xmlSignatureVerifierOutputSequence.storeNamespace(position, data, prefix, index, associatedElement, bufferRead);
        }
        
        super.storeNamespace(position, data, prefix, index, associatedElement, bufferRead);
    }


    /**
     * Writes binary data to the output stream.
     *
     * @param position       position of the data
     * @param data           reference to the data
     * @param buffer         the buffer
     * @param offset         the offset in the buffer
     * @param length         the length
     * @param encodingFormat the encoding format
     * @param bufferRead    true if the xml parser has filled the buffer
     * @exception TLException if failure occurs
     */
    public void storeBinary(
        int position,
        CharArrayReference data,
        byte[] buffer,
        int offset,
        int length,
        int encodingFormat,
        boolean bufferRead) throws TLException {
       
        if(m_xmlSignatureVerifierOutputSequence != null){
            m_xmlSignatureVerifierOutputSequence.storeBinary(position, data, buffer, offset, length, encodingFormat, bufferRead);
        }
        
        super.storeBinary(position, data, buffer, offset, length, encodingFormat, bufferRead);
    }


    /**
     * Writes CDATA to the output streams.
     *
     * @param position      position of the data
     * @param data          reference to the data
     * @param length        length of the data in the buffer
     * @param bufferRead    true if the xml parser has filled the buffer
     * @exception TLException if failure occurs
     */
    public void storeCData(int position, CharArrayReference data, int length, boolean bufferRead) throws TLException {
       
        if(m_xmlSignatureVerifierOutputSequence != null){
            m_xmlSignatureVerifierOutputSequence.storeCData(position, data, length, bufferRead);
        }
        
        super.storeCData(position, data, length, bufferRead);
    }

    /**
     * Writes Comment to the output streams.
     *
     * @param position      position of the data
     * @param data          reference to the data
     * @param length        length of the data in the buffer
     * @param bufferRead    true if the xml parser has filled the buffer
     * @exception TLException if failure occurs
     */
    public void storeComment(int position, CharArrayReference data, int length, boolean bufferRead) throws TLException {
            
        if(m_xmlSignatureVerifierOutputSequence != null){
            m_xmlSignatureVerifierOutputSequence.storeComment(position, data, length, bufferRead);
        }        
        
        super.storeComment(position, data, length, bufferRead);
    }


    /**
     * Writes a PI to the output streams.
     *
     * @param position      position of the data
     * @param data          reference to the data
     * @param target        the target
     * @param trailerLength trailer length of the data in the buffer
     * @param bufferRead    true if the xml parser has filled the buffer
     * @exception TLException if failure occurs
     */
    public void storePI(
        int position,
        CharArrayReference data,
        CharArrayReference target,
        int trailerLength,
        CharArrayReference instructions,
        boolean bufferRead) throws TLException {
            
        if(m_xmlSignatureVerifierOutputSequence != null){
            m_xmlSignatureVerifierOutputSequence.storePI(position, data, target, trailerLength, instructions, bufferRead);
        }
        
        super.storePI(position, data, target, trailerLength, instructions, bufferRead);
    }


    /**
     * Writes text to the output streams.
     *
     * @param position      position of the data
     * @param data          reference to the data
     * @param length        length of the data in the buffer
     * @param bufferRead    true if the xml parser has filled the buffer
     * @exception TLException if failure occurs
     */
    public void storeText(int position, CharArrayReference data, int length, boolean bufferRead) throws TLException {
        if(m_xmlSignatureVerifierOutputSequence != null){
            m_xmlSignatureVerifierOutputSequence.storeText(position, data, length, bufferRead);
        }
        
        super.storeText(position, data, length, bufferRead);
    }
    
    
    /**
     * Writes a TypedValue to the output stream.
     *
     * @param typedValue the typed value
     */
    public void storeTypedValue(TypedValue typedValue) throws TLException {
            
        if(m_xmlSignatureVerifierOutputSequence != null){
            m_xmlSignatureVerifierOutputSequence.storeTypedValue(typedValue);
        }        
        
        super.storeTypedValue(typedValue);
    }
    

    /**
     * Writes Whitespace to the output streams.
     *
     * @param position      position of the data
     * @param data          reference to the data
     * @param length        length of the data in the buffer
     * @param bufferRead    true if the xml parser has filled the buffer
     * @exception TLException if failure occurs
     */
    public void storeWhiteSpace(
        int position,
        CharArrayReference data,
        int length,
        boolean bufferRead) throws TLException {
            
        if(m_xmlSignatureVerifierOutputSequence != null){
            m_xmlSignatureVerifierOutputSequence.storeWhiteSpace(position, data, length, bufferRead);
        }
        
        super.storeWhiteSpace(position, data, length, bufferRead);
    }

    /**
     * Writes xml declaration to the output streams.
     *
     * @param position          position of the data
     * @param version           reference to the version
     * @param encoding          reference to the encoding
     * @param standalone        reference to standalone
     * @param trailer           reference to the trailer
     * @exception TLException if failure occurs
     */
    public void storeXMLDeclaration(
        int position,
        CharArrayReference version,
        CharArrayReference encoding,
        CharArrayReference standalone,
        CharArrayReference trailer) throws TLException {
       
        if(m_xmlSignatureVerifierOutputSequence != null){
            m_xmlSignatureVerifierOutputSequence.storeXMLDeclaration(position, version, encoding, standalone,trailer);
        }
        
        super.storeXMLDeclaration(position, version, encoding, standalone, trailer);
    }
    
    public SignatureVerifier getSignatureVerifier(){
        return m_signatureVerifier;
    }

    // When deferBegin is false the verifier is started right away.
    private void initializeVerifier(boolean deferBegin) throws TLException{
        if (m_xmlSignature != null) {            
        	// The null check on m_log is needed because the QueryRuntime constructor never sets
        	// it.
        	if(m_log != null && m_log.isLoggingEnabledForDebug()) m_log.debug("intializing verifier : for xml signature : " + m_xmlSignature);
            m_signatureVerifier = m_xmlSignature.newVerifier();
            if(m_log != null && m_log.isLoggingEnabledForDebug()) m_log.debug("intializing verifier : signature verifier created ");
          
            // Fallback runtime: prefer the one given to the constructor, otherwise take it from
            // the webserver context. Both can be null when neither was supplied.
            if(m_contextQueryRuntime == null && m_webserverContext != null) {
                m_contextQueryRuntime = m_webserverContext.getQueryRuntime();
            }
            m_signatureVerifier.initialize(m_contextQueryRuntime);
            
            // With a deferred begin, beginVerification starts the verifier later at Body.
            if(!deferBegin)
                m_signatureVerifier.begin();
            
            if(m_log != null && m_log.isLoggingEnabledForDebug()) m_log.debug("intializing verifier : signature verifier initialized ");
            // Set writter
            m_xmlSignatureVerifierOutputSequence = new SignatureAttributeAccumulationSequence(m_signatureVerifier);
        }
    }
    
    private void beginVerification() throws TLException{
        // Does nothing when no signature was found or no verifier was created.
        if(m_xmlSignature != null && m_signatureVerifier != null){   
        	m_signatureVerifier.begin();
        }
    }
    
    /**
     * Sets the sequence complete.
     * 
     * @exception TLException if failure occurs
     */
    public void setComplete() throws TLException {
        // Propagate to attribute accumulation sequence
        if (m_xmlSignatureVerifierOutputSequence != null) {
        	m_xmlSignatureVerifierOutputSequence.setComplete();
        	// Cleared so later store calls on this compiler stop forwarding to the completed
        	// verifier sequence.
        	m_xmlSignatureVerifierOutputSequence = null;
        }

        // Propagate to execution sequences
        super.setComplete();
    }
        

    /**
     * Returns null for any SOAP version other than 1.1.
     */
    private QName getMustUnderStandQName(){
        // The cast assumes the global context is a RequestContext; a different GlobalContext
        // causes a ClassCastException here.
        String version = ((RequestContext)m_globalContext).getSOAPVersion().toString();
    	QName mustUnderStandQName =  null;

        if ("1.1".equalsIgnoreCase(version)){
        	mustUnderStandQName = MessageConstants_1_1.QNAME_MUST_UNDERSTAND_ATTRIBUTE;
        }

        return mustUnderStandQName;
    }
    
    /**
     * Returns null for versions other than 1.1; startTag.equals(null) is then false, so no Body is
     * detected and no verification starts.
     */
    private QName getBodyQName(){
        String version = ((RequestContext)m_globalContext).getSOAPVersion().toString();
    	QName bodyQName =  null;

        if ("1.1".equalsIgnoreCase(version)){
        	bodyQName = MessageConstants_1_1.QNAME_BODY;
        }

        return bodyQName;
    }
    
    /**
     * Same version rule as getBodyQName: only SOAP 1.1 yields a Header name, so header processing
     * happens only for 1.1.
     */
    private QName getHeaderQName(){
        String version = ((RequestContext)m_globalContext).getSOAPVersion().toString();
    	QName headerQName =  null;

        if ("1.1".equalsIgnoreCase(version)){
        	headerQName = MessageConstants_1_1.QNAME_HEADER;
        }

        return headerQName;    	
    }
	
}
