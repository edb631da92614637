/*
 * Collects simple-typed values from SOAP element text. Any event deeper than level 1 raises
 * ComplexTypeDataNotAllowedException. On level-1 attributes, xsi:nil and xml:space set flags, and
 * each level-0 element resets the nil flag from its own nil argument. Text at level 1 is buffered,
 * trimmed unless space is preserved, then validated and stored as a typed value on the final
 * chunk; the one TypedValue is reused for every value.
 */
package com.drabenix.webservice.soapbinding;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.ComplexTypeDataNotAllowedException;
import com.drabenix.error.webservice.DataNotExpectedException;
import com.drabenix.error.webservice.DataValueDoesNotMatchWithTypeException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.Strings;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.webservice.SOAP;
import com.drabenix.xml.parser.XMLParserConstants;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.types.TypedValue;

public class SoapMultiValueProxySequence extends MultiValueSequence
{
	private TypedValue m_actualType;

	private int m_currentDepth = 0;
	protected boolean m_isOptional;
	private UnsyncStringBuffer m_typedValueBuffer;
	private boolean m_isNil;
	private boolean m_preserveXmlSpace;
	
	public SoapMultiValueProxySequence(TypedValue actualType)
	{
		super(actualType.getTypeId());

		this.m_actualType = actualType;
		m_typedValueBuffer = new UnsyncStringBuffer();
	}

	public void setOptional(boolean isOptional)
	{
		this.m_isOptional = isOptional;
	}

	public void setCurrentDepth(int currentDepth)
	{
		this.m_currentDepth = currentDepth;
	}

	public void storeNamespace(int prevSibling, CharArrayReference prefix, CharArrayReference namespaceURI, int level, AttributeMarkup inAttrRoot, 
	                            boolean isAppend) throws TLException
	{
		validate(level);
	}
	
	public void storeAttribute(int prevSibling, CharArrayReference prefix, QName qname, CharArrayReference value, int level, TypeAnnotation typeInfo, 
	                           AttributeMarkup inAttrRoot, boolean isAppend) throws TLException
	{
		validate(level);

		// Only level-1 attributes, those on the root element, are examined; names and values match
		// case-insensitively.
		if(level == 1)
		{		
			if(Strings.equalsIgnoreCase(qname.getLocalName(), XMLParserConstants.XSI_NIL))
			{
				if(Strings.equalsIgnoreCase(value, Boolean.TRUE.toString()))
					m_isNil = true;
			}
			if(Strings.equalsIgnoreCase(qname.getLocalName(), XMLParserConstants.XML_SPACE))
			{
				if(Strings.equalsIgnoreCase(value, SOAP.XML_SPACE_PRESERVE))
					m_preserveXmlSpace = true;
			}
		}
	}

	public void storeBinary(int prevSibling, CharArrayReference name, byte[] data, int offset, int length, int level, boolean isAppend) throws TLException
	{
	
		validate(level);
	}

	public void storeCData(int prevSibling, CharArrayReference name, int level, boolean isAppend) throws TLException
	{
		validate(level);
	}

	public void storeElement(int prevSibling, CharArrayReference prefix, QName nodeQName, int level, ElementAnnotation eleTypeInfo, boolean isNil) throws TLException
	{
		validate(level);
		
		// Each root element sets or clears nil for the text that follows it.
		if(level == 0)
		{
			if(isNil == true)
				m_isNil = true;
			else
				m_isNil = false;
		}
	}

	public void storeElement(int prevSibling, CharArrayReference prefix, QName nodeQName, int level, ElementAnnotation eleTypeInfo, Attributes attList, boolean isNil) throws TLException
	{
		validate(level);
		
		if(level == 0)
		{
			if(isNil == true)
					m_isNil = true;
			else
				m_isNil = false;
		}
	}

	public void storePI(int prevSibling, CharArrayReference targetName, CharArrayReference targetType, int level, CharArrayReference targetValue, boolean isAppend) throws TLException
	{
		validate(level);
	}

	public void storeText(int prevSibling, CharArrayReference name, int level, boolean isAppend) throws TLException
	{
		validate(level); 

		if(level > 0)
		{
			// Under nil, whitespace-only text is ignored and any other text throws.
			if(m_isNil == true)
			{
				if((name != null) && (Strings.trim(name).getLength() > 0))
					throw new DataNotExpectedException(m_actualType.getTypeName().toString());
				
				return;
			}

			CharArrayReference value = name.copy(false);
			// Without xml:space="preserve", each chunk is trimmed on its own; a chunk that trims
			// to nothing adds nothing to the buffer.
			if(m_preserveXmlSpace == false)
				value = Strings.trim(name);

			if(value.getLength() != 0)
				m_typedValueBuffer.append(value);

			// Chunks collect until isAppend is true. The value is then validated and stored, and
			// the typed value is released and the buffer cleared, ready for the next value.
			if(isAppend == false)
				return;

			m_actualType.attach(m_typedValueBuffer);
			if(!m_actualType.validate())
				throw new DataValueDoesNotMatchWithTypeException(name.toString(), m_actualType.getTypeName().toString());

			storeTypedValue(m_actualType);
			m_actualType.release();
			m_typedValueBuffer.clear();
		}

		return;
	}

	private void validate(int level) throws TLException
	{
		// Levels 0 and 1 are the element and its direct content; anything deeper means nested
		// structure.
		if(level > 1)
			throw new ComplexTypeDataNotAllowedException();
	}
}
