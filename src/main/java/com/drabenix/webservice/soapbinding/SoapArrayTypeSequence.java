/*
 * Binds a SOAP-encoded array element into an XQuery sequence by stripping the array wrapper and
 * passing each item's parse events to an inner SoapSequence. The constructor classifies the item
 * type, either from an arrayType value or from the declared type alone, and builds the target
 * through SoapSequence.newInstance with that code. setCurrentDepth sets the wrapper depth; items
 * sit one level below it, and every forwarded event has its depth rebased by subtracting the item
 * depth. Nil markers on the wrapper or on an item make checkIsNil reject further content with
 * DataNotExpectedException.
 */
package com.drabenix.webservice.soapbinding;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.ArrayTypeNotAllowedException;
import com.drabenix.error.webservice.DataNotExpectedException;
import com.drabenix.error.webservice.UnExpectedXsiNilException;
import com.drabenix.error.webservice.UnsupportedDataTypeException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Strings;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.webservice.SOAP;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.xml.parser.XMLParserConstants;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.io.ProxySequence;

public class SoapArrayTypeSequence extends SoapSequence {

	/**
	 * Receives all item-level events; it is created once in the constructor and also supplies the
	 * result proxy sequence.
	 */
	private SoapSequence m_targetSoapSequence;

	/**
	 * Item classification code; code 1 is the only one for which setCurrentDepth passes the item
	 * depth on to the target.
	 */
	private int m_soapSequenceType = -1;

	private int m_arrayDepth;

	/**
	 * Always the wrapper depth plus one once setCurrentDepth has run; events are forwarded
	 * relative to it.
	 */
	private int m_arrayItemDepth;
	
	/**
	 * Appended to the data type name in DataNotExpectedException messages, so a type named T is
	 * reported as "T[]".
	 */
	private static final CharArrayReference ARRAY_TYPE_SQUARE_BRACKETS = new CharString("[]");


	SoapArrayTypeSequence(QueryRuntime queryRuntime,
			SequenceType aasociatedSimpleTypeSequence,
			ValidationDocument validationDocument,
			CharArrayReference soapVarValue, int type) throws TLException {
		super(queryRuntime, aasociatedSimpleTypeSequence, validationDocument);

		// A supplied value goes through this class's validateXsiTypeAttribute, which strips a
		// trailing "[...]" before lookup. Without one, validateLiteralType may return -1 without
		// throwing, and that code is still passed to newInstance.
		if (soapVarValue != null) {
			m_soapSequenceType = validateXsiTypeAttribute(soapVarValue);
		} else {
			m_soapSequenceType = validateLiteralType();
		}
		m_targetSoapSequence = SoapSequence.newInstance(queryRuntime,
				aasociatedSimpleTypeSequence, validationDocument, null,
				m_soapSequenceType);
	
		// Only occurrence indicator -2 sets the mandatory flag.
		if (aasociatedSimpleTypeSequence.getOccurrenceIndicator() == -2){
			m_isMandatory = true;
		}
	}

	/**
	 * The inner sequence is completed before this one.
	 */
	public void setComplete() throws TLException {
		if (m_targetSoapSequence != null) {
			m_targetSoapSequence.setComplete();
		}
		super.setComplete();
	}

	/**
	 * Set when an item element starts in the overload without attributes, so that the next
	 * attribute event can check for arrayType; that event clears it.
	 */
	private boolean m_isBindSoapVariable;

	private boolean m_isMandatory;

	/**
	 * Nil state of the current item, separate from m_isNil, which covers the whole array.
	 */
	private boolean m_isNodeNil;
	
	private boolean m_isEmptyData;

	public void storeElement(int xdmLevel, CharArrayReference prefix,
			QName name, int depth, ElementAnnotation elementAnnotation,  boolean isNil)
			throws TLException {

		// A nil wrapper is allowed only for an optional declaration; otherwise the error names the
		// data type.
		if (isNil && depth == m_arrayDepth) {
			if (!m_aasociatedsquenceType
					.isOptional()) {
				String typeName = getDataType();
				throw new UnExpectedXsiNilException((typeName != null ? typeName
						: null));
			}
			m_isNil =  true;
			m_isEmptyData = true;
		
		}
		// Because the item depth equals the wrapper depth plus one, this runs at the start of
		// every item: it clears the previous item's nil flag, so a nil item blocks only its own
		// content, while a nil wrapper still fails here.
		if (depth == m_arrayDepth + 1 ) {
			if (m_targetSoapSequence instanceof SoapComplexTypeSequence){
				((SoapComplexTypeSequence)m_targetSoapSequence).setNodeIsNil(false);
			}
			m_isNodeNil =  false;
			checkIsNil();
			
		
		}
		if (depth == m_arrayItemDepth) {
			m_isBindSoapVariable = true;

		}
		// The item element is forwarded at depth 0 and its children at 1, 2 and so on.
		if (depth >= m_arrayItemDepth) {
			checkIsNil();
			if (m_targetSoapSequence != null) {
				m_targetSoapSequence.storeElement(xdmLevel, prefix, name,depth
						- m_arrayItemDepth, elementAnnotation, isNil);
			}
		}
	}

	public void storeElement(int xdmLevel, CharArrayReference prefix,
			QName name, int depth, ElementAnnotation elementAnnotation,
			Attributes atts, boolean isNil) throws TLException {

		if (isNil && depth == m_arrayDepth) {
			if (!m_aasociatedsquenceType
					.isOptional()) {
				String typeName = getDataType();
				throw new UnExpectedXsiNilException((typeName != null ? typeName
						: null));
			}
			m_isNil =  true;
			m_isEmptyData = true;
		
		}
		if (depth == m_arrayDepth + 1 ) {
			if (m_targetSoapSequence instanceof SoapComplexTypeSequence){
				((SoapComplexTypeSequence)m_targetSoapSequence).setNodeIsNil(false);
			}
			m_isNodeNil =  false;
			checkIsNil();
			
	
		}
		// m_arrayItemDepth is start depth of sequence data
		if (depth == m_arrayItemDepth) {
			// This overload checks the item's arrayType attribute straight from atts rather than
			// through m_isBindSoapVariable; the returned code is discarded and only thrown
			// exceptions matter.
			validateXsiTypeAttribute(atts);
		}
		if (depth >= m_arrayItemDepth) {
			checkIsNil();
			if (m_targetSoapSequence != null) {
				m_targetSoapSequence.storeElement(xdmLevel, prefix, name,depth
						- m_arrayItemDepth, elementAnnotation, atts, isNil);
			}
		}

	}

	public void storePI(int xdmLevel, CharArrayReference name,
			CharArrayReference content, int depth,
			CharArrayReference baseURIRef, boolean value) throws TLException {
		// Processing instructions, whitespace, comments, CDATA, binary data, attributes and
		// namespaces are forwarded only when strictly deeper than the item element, while elements
		// and text are forwarded at item depth as well.
		if (depth > m_arrayItemDepth) {
			checkIsNil();
			if (m_targetSoapSequence != null) {
				m_targetSoapSequence.storePI(xdmLevel, name, content, depth
						- m_arrayItemDepth, baseURIRef, value);
			}
		}
	}

	public void storeText(int xdmLevel, CharArrayReference text, int depth,
			boolean addToExisitingTextMarkup) throws TLException {
		if (depth >= m_arrayItemDepth) {
			// Whitespace-only text skips the nil check but is still forwarded.
			if (text != null && Strings.trim(text).getLength() > 0) {
				checkIsNil();
			}
			if (m_targetSoapSequence != null) {

				m_targetSoapSequence.storeText(xdmLevel, text, depth
						- m_arrayItemDepth, addToExisitingTextMarkup);
			}
		}
	}

	public void storeWhiteSpace(int xdmLevel, CharArrayReference whiteSpace,
			int depth, boolean addToExisitingTextMarkup) throws TLException {
		if (depth > m_arrayItemDepth) {
			checkIsNil();
			if (m_targetSoapSequence != null) {
				m_targetSoapSequence.storeWhiteSpace(xdmLevel, whiteSpace,
						depth - m_arrayItemDepth, addToExisitingTextMarkup);
			}
		}
	}

	public void storeComment(int xdmLevel, CharArrayReference text, int depth,
			boolean addToExisitingTextMarkup) throws TLException {
		if (depth > m_arrayItemDepth) {
			checkIsNil();
			if (m_targetSoapSequence != null) {
				m_targetSoapSequence.storeComment(xdmLevel, text, depth
						- m_arrayItemDepth, addToExisitingTextMarkup);
			}
		}
	}

	public void storeCData(int xdmLevel, CharArrayReference data, int depth,
			boolean addToExisitingTextMarkup) throws TLException {
		if (depth > m_arrayItemDepth) {
			checkIsNil();
			if (m_targetSoapSequence != null) {
				m_targetSoapSequence.storeCData(xdmLevel, data, depth
						- m_arrayItemDepth, addToExisitingTextMarkup);
			}
		}
	}

	public void storeBinary(int xdmLevel, CharArrayReference text,
			byte[] buffer, int bufferLen, int totalLen, int depth,
			boolean addToExisitingTextMarkup) throws TLException {
		if (depth > m_arrayItemDepth) {
			checkIsNil();
			if (m_targetSoapSequence != null) {
				m_targetSoapSequence.storeBinary(xdmLevel, text, buffer,
						bufferLen, totalLen, depth - m_arrayItemDepth,
						addToExisitingTextMarkup);
			}
		}
	}

	public void storeAttribute(int xdmLevel, CharArrayReference prefix,
			QName name, CharArrayReference value, int depth,
			TypeAnnotation typeAnnotation,
			AttributeMarkup attributeMarkup , boolean addToExistingAttributeMarkup) throws TLException {
		// Only the first attribute after an item start is tested for arrayType; the flag is
		// cleared whatever that attribute's name is.
		if (m_isBindSoapVariable) {
			if (Strings.equals(name.getLocalName(),
					SOAP.XSI_ARRAY_TYPE_LOCAL_NAME)) {
				validateXsiTypeAttribute(value);
			}
			m_isBindSoapVariable = false;
		}
		// This test and the item-depth test below match the same depth, so xsi:nil="true" sets
		// both m_isNil and m_isNodeNil. The value is compared to "true" ignoring case, and any
		// other value clears m_isNil.
		if (depth == m_arrayDepth + 1) {
			getDataType();
			if (Strings.equalsIgnoreCase(name.getLocalName(), XMLParserConstants.XSI_NIL)) {

				if (Strings.equalsIgnoreCase(value, Boolean.TRUE.toString())) {
					m_isNil = true;
				} else{
					m_isNil = false;
				}
			}
	
		}
		if (depth == m_arrayItemDepth){
			if (Strings.equalsIgnoreCase(name.getLocalName(), XMLParserConstants.XSI_NIL)) {
		
				if (Strings.equalsIgnoreCase(value, Boolean.TRUE.toString())) {
					
	
					if (m_targetSoapSequence instanceof SoapComplexTypeSequence){
						((SoapComplexTypeSequence)m_targetSoapSequence).setNodeIsNil(true);
					}
					m_isNodeNil = true;
	
				}
			}
		}
		if (depth > m_arrayItemDepth) {
			checkIsNil();
			if (m_targetSoapSequence != null) {
				m_targetSoapSequence.storeAttribute(xdmLevel, prefix, name,
						value, depth - m_arrayItemDepth, typeAnnotation,
						attributeMarkup, addToExistingAttributeMarkup);
			}
		}

	}

	public void storeNamespace(int xdmLevel, CharArrayReference Prefix,
			CharArrayReference namespaceURI, int depth,
			AttributeMarkup attributeMarkup, boolean addToExistingAttributeMarkup)
			throws TLException {
		if (depth > m_arrayItemDepth && m_targetSoapSequence != null) {
			checkIsNil();
			m_targetSoapSequence.storeNamespace(xdmLevel, Prefix,
					namespaceURI, depth - m_arrayItemDepth, attributeMarkup , addToExistingAttributeMarkup);
		}
	}

	/**
	 * The target is assigned in the constructor, so this simply delegates.
	 */
	public ProxySequence getProxySequence() {
		return m_targetSoapSequence.getProxySequence();
	}

	/**
	 * For example, depth 3 makes the wrapper 3 and the items 4, and an item's child element is
	 * forwarded at depth 1.
	 */
	public void setCurrentDepth(int depth) {
		m_arrayDepth = depth;
		m_arrayItemDepth = m_arrayDepth + 1;
		if (m_soapSequenceType == 1) {
			m_targetSoapSequence.setCurrentDepth(m_arrayItemDepth);
		}

	}

	// This method will be used to find type of element ,if binding is not
	// mentioned ,for ex (Document/literal) or rpc-literal)
	protected final int validateLiteralType() throws TLException {
		// Unlike the sequence-level check, this one ignores cardinality and returns -1 instead of
		// throwing when no branch matches.
		if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
			LogHandler
					.logDebug("literal type : array sequence : finding the type of the soap variable");
		}

		int soapType = -1;

		SchemaComponent typeComponent = m_associatedItemType.getTypeComponent();
		boolean isType = m_associatedItemType.isType();

		if (isType && verifySimpleType(typeComponent)) {
			// simple type
			if (m_associatedItemType.getBasicType() == 1) {
				soapType = 2;
			} else {
				soapType = 1;
			} 
			// Complex type
		} else if (isType && verifyComplexType(typeComponent, null)) {
			soapType = 2;
			// Node type
		} else if (m_associatedItemType.isNode()) {
			verifyNodeType();
			soapType = 2;
		}
		return soapType;
	}

	protected int validateXsiTypeAttribute(Attributes atts) throws TLException {

		// Searches for the arrayType local name instead of xsi:type.
		CharArrayReference localSoapVarValue = findAttribute(atts,
				SOAP.XSI_ARRAY_TYPE_LOCAL_NAME);
		return validateXsiTypeAttribute(localSoapVarValue);
	}

	protected final int validateXsiTypeAttribute(CharArrayReference xsiTypeAttrValue) throws TLException {

		if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
			LogHandler
					.logDebug("validateXsiTypeAttribute: finding soap type for attribute value :  "
							+ xsiTypeAttrValue);
		}

		int soapType = -1;
		SchemaComponent schemaComponent = null;

		if (xsiTypeAttrValue != null) {
			// Strips the dimension suffix, so "ns:Foo[3]" becomes "ns:Foo"; a value that starts
			// with '[' is left unchanged.
			int modifierOpeningIdx = xsiTypeAttrValue.indexOf('[');
			if (modifierOpeningIdx > 0) {
				xsiTypeAttrValue = xsiTypeAttrValue.getSubSequence(0, modifierOpeningIdx);
			}
			schemaComponent = getSchemaComponent(resolve(xsiTypeAttrValue));
		}

		// xsi:type = Array
		if (xsiTypeAttrValue != null
				&& Strings.indexOf(xsiTypeAttrValue, "Array") >= 0) {
			if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
				LogHandler
						.logDebug("validateXsiTypeAttribute: array type attribute value is not expected ");
			}
			throw new ArrayTypeNotAllowedException(xsiTypeAttrValue.toString());
		}

		boolean isType = m_associatedItemType.isType();
		if (isType
				&& verifySimpleType(schemaComponent)) {
			// simple type
			if (m_associatedItemType.getBasicType() == 1) {
				soapType = 2;
			} else {
				soapType = 1;
			}
			// Complex type
		} else if (isType
				&& verifyComplexType(schemaComponent, xsiTypeAttrValue)) {
			soapType = 2;

			// Node type
		} else if (!m_associatedItemType.isType() && 
				m_associatedItemType.isNode()) {
			verifyNodeType();
			soapType = 2;
		} else if (xsiTypeAttrValue != null) {
			if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
				LogHandler
						.logDebug("validateXsiTypeAttribute: unbale to find the type of the soap variable: throwing unsupported data type exception");
			}
			throw new UnsupportedDataTypeException(xsiTypeAttrValue.toString());
		}
		return soapType;
	}

	protected void checkIsNil() throws TLException {

		// The message is the type name followed by "[]", or empty when no type name is known.
		if (m_isNil || m_isNodeNil ) {
			String typeName = getDataType();
			UnsyncStringBuffer typeNameBuffer = new  UnsyncStringBuffer();
			if (typeName != null){
				typeNameBuffer.append(typeName);
				typeNameBuffer.append(ARRAY_TYPE_SQUARE_BRACKETS );
			}	
			 throw new DataNotExpectedException(typeNameBuffer.toString());
		}

		
	}

}
