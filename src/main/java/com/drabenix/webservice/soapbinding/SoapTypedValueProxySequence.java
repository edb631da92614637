/*
 * Collects the text of one element into a typed value and validates it when the final text chunk
 * arrives. Text is buffered and trimmed unless xml:space is preserve. An xsi:nil attribute or a
 * flagged element event switches to nil handling, where only blank text is accepted. Elements
 * deeper than the current depth are also written to a lazily created UTF-8 serializer, whose
 * output then replaces the value in getTypedValue.
 */
package com.drabenix.webservice.soapbinding;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.DataNotExpectedException;
import com.drabenix.error.webservice.DataValueDoesNotMatchWithTypeException;
import com.drabenix.error.webservice.UnExpectedXsiNilException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.Strings;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.webservice.SOAP;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xml.parser.XMLParserConstants;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xquery.compile.types.ItemType;
import com.drabenix.xquery.io.TypedValueSequence;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class SoapTypedValueProxySequence extends TypedValueSequence {

    /**
     * Depth of the bound element, set by setCurrentDepth; every depth test compares against it.
     */
    private int m_currentDepth;
    private ItemType m_itemType;
    /**
     * When false, xsi:nil="true" throws, and so does a nil-flag change after an empty element.
     */
    protected boolean m_isOptional;
    /**
     * Accumulates text chunks until the final chunk, and is cleared after each successful
     * validation and before each empty-element check.
     */
    private UnsyncStringBuffer m_typedValueBuffer;
    /**
     * Once set, non-blank text throws and blank text is ignored instead of being buffered.
     */
    private boolean m_isNil;
    private boolean m_preserveXmlSpace;
    /**
     * Set only by the attribute-less storeElement for a flagged element at the current depth; read
     * by the xsi:nil check.
     */
    private boolean m_isEmptyData;
    /**
     * Both stay null until the first element deeper than the current depth arrives.
     */
    ByteArrayOutputStream m_byteArrayOutputStream;
    OutputSequenceSerializer m_outputSequenceSerializer;
    
    public SoapTypedValueProxySequence(TypedValue typedValue, ItemType itemType){
        super(typedValue);
        m_itemType = itemType;
        m_typedValueBuffer = new UnsyncStringBuffer();
        m_byteArrayOutputStream = null;
        m_outputSequenceSerializer = null;
    }

    public void setOptional(boolean isOptional){
        m_isOptional = isOptional;
    }


    public void setCurrentDepth(int depth){
        m_currentDepth = depth;
    }

    public void storeNamespace(int i, CharArrayReference charArrayReference,
                               CharArrayReference charArrayReference1,
                               int depth,
                               AttributeMarkup attributeMarkup,
                               boolean b) throws TLException {
        validate(depth);

    }

    public void storeAttribute(int i, CharArrayReference charArrayReference,
                               QName qName,
                               CharArrayReference value,
                               int depth,
                               TypeAnnotation typeAnnotation,
                               AttributeMarkup attributeMarkup, boolean b) throws TLException {
        validate(depth);
        // Only attributes reported one level below the bound depth are inspected; all others are
        // ignored.
        if( depth == m_currentDepth + 1 ){
            if( Strings.equalsIgnoreCase(qName.getLocalName(),XMLParserConstants.XSI_NIL) ){
                CharArrayReference dataTypeName = m_typedValue.getTypeName();
                // Matching is case-insensitive, so "TRUE" also marks nil; a non-optional value
                // throws at once.
                if(Strings.equalsIgnoreCase(value, "true") ){
                    m_isNil = true;
                    if( !m_isOptional )
                        throw new UnExpectedXsiNilException( dataTypeName != null ? dataTypeName.toString() : null);
                }else{
                    // Any other value clears nil, but a non-optional value whose element was
                    // already seen empty still throws. For example, an empty element followed by
                    // xsi:nil="false" is rejected, so event order matters.
                    m_isNil = false;
                    if( m_isEmptyData && !m_isOptional ){
                        throw new UnExpectedXsiNilException( dataTypeName != null ? dataTypeName.toString() : null);    
                    }
                }                
            }
            // Once set, later text chunks keep their whitespace; nothing in this class sets it
            // back.
            if( Strings.equalsIgnoreCase(qName.getLocalName(), XMLParserConstants.XML_SPACE) &&
                    Strings.equalsIgnoreCase(value, SOAP.XML_SPACE_PRESERVE) )  {
                m_preserveXmlSpace = true;
            }
        }
    }

    public void storeBinary(int i, CharArrayReference charArrayReference,
                            byte[] bytes, int i1, int i2, int depth, boolean b) throws TLException {
        validate(depth);
    }

    public void storeCData(int i, CharArrayReference charArrayReference,
                           int depth,
                           boolean b) throws TLException {
        validate(depth);
    }

    public void storeElement(int i, CharArrayReference charArrayReference,
                             QName qName, int depth,
                             ElementAnnotation elementAnnotation, boolean b) throws TLException {
        validate(depth);
        // A flagged element at the bound depth counts as nil and empty. The empty buffer is
        // attached and validated, so a type that rejects empty content throws here with an empty
        // value in the message.
        if( b && (depth == m_currentDepth) ){
            m_isNil = true;
            m_isEmptyData = true;
            m_typedValueBuffer.clear();
            m_typedValue.attach(m_typedValueBuffer);
            if( !m_typedValue.validate() )
                throw new DataValueDoesNotMatchWithTypeException("",m_typedValue.getTypeName().toString());
        }

        // Nested content is serialized rather than read as plain text, and the serializer is
        // created on first use.
        if( depth > m_currentDepth ){
            setOutputSerializer();
            m_outputSequenceSerializer.storeElement(i, charArrayReference, qName,
                                                        depth, elementAnnotation, b);
        }

    }

    public void storeElement(int i, CharArrayReference charArrayReference,
                             QName qName,
                             int depth,
                             ElementAnnotation elementAnnotation,
                             Attributes attributes, boolean b) throws TLException {
        validate(depth);
        // Unlike the other overload, the flag alone triggers nil handling at any depth, and
        // m_isEmptyData is left unchanged.
        if( b  ){
            m_isNil = true;
            m_typedValueBuffer.clear();
            m_typedValue.attach(m_typedValueBuffer);
            if( !m_typedValue.validate() )
                throw new DataValueDoesNotMatchWithTypeException("",m_typedValue.getTypeName().toString());
        }

        if( depth > m_currentDepth ){
            setOutputSerializer();
            m_outputSequenceSerializer.storeElement(i, charArrayReference, qName, depth,
                                     elementAnnotation, attributes, b);
        }
    }

    public void storePI(int i, CharArrayReference charArrayReference,
                        CharArrayReference charArrayReference1,
                        int depth,
                        CharArrayReference charArrayReference2,
                        boolean b) throws TLException {
        validate(depth);
    }

    /**
     * Passes only the typed value on; the item type and text buffer are not assigned here.
     */
    protected SoapTypedValueProxySequence(TypedValue arg){
        super(arg);
    }

    /**
     * Completes the base sequence first, then the serializer if nested elements were seen.
     */
    public void setComplete() throws TLException {
        super.setComplete();
        if( m_outputSequenceSerializer != null )
            m_outputSequenceSerializer.setComplete();
    }

    /**
     * Without a serializer the value keeps whatever text storeText attached; with one, the
     * serializer is completed and its whole output replaces that value.
     */
    public TypedValue getTypedValue(){
        if( m_outputSequenceSerializer == null )
            super.getTypedValue();
        else{
            try {
                m_outputSequenceSerializer.setComplete();

            } catch (TLException e) {
                m_typedValue.attach("");
            }
            // The byte stream holds every event passed to the serializer since its creation,
            // decoded as UTF-8.
            String textValue = new String(m_byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
            m_typedValue.attach(textValue);
        }
        return m_typedValue;    
    }

    public void storeText(int i, CharArrayReference charArrayReference,
                          int depth, boolean b) throws TLException {
        validate(depth);
        // Text is copied to the serializer once one exists, and is still added to the buffer
        // below.
        if( m_outputSequenceSerializer != null )
                m_outputSequenceSerializer.storeText(i,charArrayReference, depth, b);
        // Under nil, whitespace-only text is allowed because it trims to length zero; anything
        // else throws.
        if( m_isNil ){
            if( charArrayReference != null && Strings.trim(charArrayReference).getLength() > 0 )
                throw new DataNotExpectedException( m_typedValue.getTypeName().toString());
            else
                return;
        }
        CharArrayReference textValue = charArrayReference.copy(false);
        // Trimming is per chunk, so chunks " 4" and "2 " buffer as "42", and "a " followed by " b"
        // becomes "ab".
        if( !m_preserveXmlSpace )
            textValue = Strings.trim(charArrayReference);
        if( textValue.getLength() != 0 )
            m_typedValueBuffer.append(textValue);
        // A clear flag means more text follows, so validation waits for the final chunk.
        if( !b )
            return;
        m_typedValue.attach(m_typedValueBuffer);
        // On failure the message carries only the last chunk, not the whole buffered text.
        if( !m_typedValue.validate() )
            throw new DataValueDoesNotMatchWithTypeException(charArrayReference.toString(),
                                                        m_typedValue.getTypeName().toString());
        m_typedValueBuffer.clear();
    }

     /**
      * Created once and reused; the serializer writes into the in-memory byte stream that
      * getTypedValue reads.
      */
     private void setOutputSerializer(){
        if( m_outputSequenceSerializer == null ){
            m_byteArrayOutputStream = new ByteArrayOutputStream();
            m_outputSequenceSerializer = OutputSequenceSerializer.newInstanceUTF8(m_byteArrayOutputStream);
        }
    }

    // depth check hook, currently accepts every depth
    private void validate(int depth) throws TLException{
       
    }
}
