/*
 * Filters and re-bases a stream of XML node events so that only the content of one SOAP
 * complex-typed value reaches the parent proxied sequence. When the item type has a type
 * component, the same events also go to a schema-validating output sequence. Each store call drops
 * events above m_currentDepth and subtracts that depth from the level, so the value is stored as
 * if rooted at level 0. Nil state comes from xsi:nil attributes, element nil flags and
 * setNodeIsNil; content found beneath a nil element raises DataNotExpectedException.
 * setCurrentDepth, setOptional and setNodeType feed every later check, so they are set before
 * events arrive.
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
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.io.ValidatingOutputSequence;
import com.drabenix.xml.parser.XMLParserConstants;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.TypedValueFactory;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.types.ItemType;
import com.drabenix.xquery.io.ProxiedIOSequence;
import com.drabenix.xquery.io.ProxySequence;

public class SoapComplexTypeProxySequence extends ProxiedIOSequence
{
	private ItemType m_associatedItemType;
	/**
	 * Level of the element that wraps the value; levels at or above it belong to the surrounding
	 * message.
	 */
	private int m_currentDepth = 0;
	/**
	 * Null unless the item type has a type component, so every forwarding call checks it first.
	 */
	private ValidatingOutputSequence m_validatingOutputSequence;
	/**
	 * Created only for the node type tested in the constructor; storeText collects text chunks
	 * here until the last one arrives.
	 */
	private UnsyncStringBuffer m_typedValueBuffer;
	/**
	 * Set from a true xsi:nil attribute or from the element nil flag at the value's own depth.
	 */
	private boolean m_isNil;
	private boolean m_isNodeNil;
	protected boolean m_isOptional;
	/**
	 * Tracks m_isNil at the value's own depth; used only to reject a non-true xsi:nil on a
	 * required value.
	 */
	private boolean m_isEmptyData;
	/**
	 * Content deeper than this level is rejected once a nil flag is set; it stays 0 until a true
	 * xsi:nil attribute is seen.
	 */
	private int m_isNilElementDepth;
	private boolean m_isNodeType;
	/**
	 * Set just before this class throws, so setComplete does not raise a second validation error
	 * on top of it.
	 */
	private boolean m_isMarkedForException;
	private boolean m_isEndDocumentCalled;

	public SoapComplexTypeProxySequence(QueryRuntime queryRuntime, ItemType associatedItemType, ValidationDocument parentDocument) throws TLException
	{
		super(queryRuntime);
		this.m_associatedItemType = associatedItemType;
		if(this.m_associatedItemType.getTypeComponent() != null)
			m_validatingOutputSequence = new ValidatingOutputSequence(queryRuntime, parentDocument, new AbstractOutputSequence(){}, 0);

		if(this.m_associatedItemType.getNodeType() == 15)
			m_typedValueBuffer = new UnsyncStringBuffer();

		// Starts optional, so validation failures in setComplete are swallowed until
		// setOptional(false) is called.
		this.m_isOptional = true;
	}
	
	public void setOptional(boolean isOptional)
	{
		this.m_isOptional = isOptional;
	}

	public void setNodeType(boolean isNodeType)
	{
		this.m_isNodeType = isNodeType;
	}
	
	public ProxySequence getProxySequence()
	{
		return this;
	}

	public void setNodeIsNil(boolean isNilNodeType)
	{
		this.m_isNodeNil = isNilNodeType;
	}

	public void setCurrentDepth(int currentDepth)
	{
		this.m_currentDepth = currentDepth;
	}		

	public void endDocument() throws TLException
	{
		this.m_isEndDocumentCalled = true;
		super.endDocument();
	}

	public void setComplete() throws TLException
	{
		if(m_validatingOutputSequence != null)
		{
			try
			{
				m_validatingOutputSequence.setComplete();
			}
			catch(TLException e)
			{
				// The validation error is rethrown only for a required value, with no earlier
				// error from this class and no endDocument call; when it is rethrown,
				// super.setComplete is skipped.
				if(!this.m_isMarkedForException && !this.m_isOptional && !this.m_isEndDocumentCalled)
					throw e;
			}
		}

		super.setComplete();
	}

	public void storeNamespace(int prevSibling, CharArrayReference prefix, CharArrayReference namespaceURI, int level, AttributeMarkup inAttrRoot, 
	                            boolean isAppend) throws TLException
	{
		// With depth 2, a namespace at level 3 is stored at level 1, and one at level 2 is
		// dropped.
		if(level > m_currentDepth)
		{
			if(m_validatingOutputSequence != null)
				m_validatingOutputSequence.storeNamespace(prevSibling, prefix, namespaceURI, level - m_currentDepth, inAttrRoot, isAppend);
			super.storeNamespace(prevSibling, prefix, namespaceURI, level - m_currentDepth, inAttrRoot, isAppend);
		}
	}

	public void storeAttribute(int prevSibling, CharArrayReference prefix, QName qname, CharArrayReference value, int level, TypeAnnotation typeInfo, 
	                           AttributeMarkup inAttrRoot, boolean isAppend) throws TLException
	{
		// The nil check runs at the wrapper depth too (>=), and both the name and the value "true"
		// match case-insensitively, so "TRUE" also marks nil.
		if(level >= m_currentDepth
				&&	Strings.equalsIgnoreCase(qname.getLocalName(), XMLParserConstants.XSI_NIL))
		{
			if(Strings.equalsIgnoreCase(value, Boolean.TRUE.toString()))
			{
				m_isNil = true;
				// Attributes sit one level below their owner element, so level - 1 is the nil
				// element's own level, and anything deeper fails checkIsNil.
				m_isNilElementDepth = level - 1;
				verifyIsNilValue(level, true, true);
			}
			else if(m_isEmptyData && !m_isOptional)
			{
				m_isMarkedForException = true;
				throw new UnExpectedXsiNilException(getDataTypeName());
			}
		}

		// Attributes on the wrapper element itself are consumed here and not forwarded.
		if(level > m_currentDepth)
		{
			if(m_validatingOutputSequence != null)
				m_validatingOutputSequence.storeAttribute(prevSibling, prefix, qname, value, level - m_currentDepth, 
					                                        typeInfo, inAttrRoot, isAppend);
			super.storeAttribute(prevSibling, prefix, qname, value, level - m_currentDepth, 
					                 typeInfo, inAttrRoot, isAppend);
		}
	}

	public void storeBinary(int prevSibling, CharArrayReference name, byte[] data, int offset, int length, int level, boolean isAppend) throws TLException
	{
		if(level > m_currentDepth)
		{
			checkIsNil(level);
			if(m_validatingOutputSequence != null)
				m_validatingOutputSequence.storeBinary(prevSibling, name, data, offset, length, level - m_currentDepth, isAppend);
			super.storeBinary(prevSibling, name, data, offset, length, level - m_currentDepth, isAppend);
		}
	}

	public void storeCData(int prevSibling, CharArrayReference content, int level, boolean isAppend) throws TLException
	{
		// Unlike the other node kinds, CDATA at the wrapper depth is also forwarded, at relative
		// level 0.
		if(level >= m_currentDepth)
		{
			checkIsNil(level);

			if(m_validatingOutputSequence != null)
				m_validatingOutputSequence.storeCData(prevSibling, content, level - m_currentDepth, isAppend);
			super.storeCData(prevSibling, content, level - m_currentDepth, isAppend);
		}
	}

	public void storeComment(int prevSibling, CharArrayReference content, int level, boolean isAppend) throws TLException
	{
		if(level > m_currentDepth)
		{
			checkIsNil(level);

			if(m_validatingOutputSequence != null)
				m_validatingOutputSequence.storeComment(prevSibling, content, level - m_currentDepth, isAppend);
			super.storeComment(prevSibling, content, level - m_currentDepth, isAppend);
		}
	}

	public void storeElement(int prevSibling, CharArrayReference prefix, QName nodeQName, int level, ElementAnnotation eleTypeInfo, boolean isNil) throws TLException
	{
		// Nil flags are refreshed before the depth checks, so a new element at the value's depth
		// clears the state left by the previous one.
		verifyIsNilValue(level, isNil, false);
		// An element at the wrapper depth starts a new value, so the validator is reset to the
		// item type before it sees the element.
		if(level == m_currentDepth)
			resetValidatingSequence();
		// Direct children of the wrapper skip the nil check; only deeper elements are rejected
		// under nil.
		if(level > m_currentDepth + 1)
			checkIsNil(level);

		if(level >= m_currentDepth)
		{
			if(m_validatingOutputSequence != null)
				m_validatingOutputSequence.storeElement(prevSibling, prefix, nodeQName, level - m_currentDepth, eleTypeInfo, isNil);
			super.storeElement(prevSibling, prefix, nodeQName, level - m_currentDepth, eleTypeInfo, isNil);
		}
	}

	public void storeElement(int prevSibling, CharArrayReference prefix, QName nodeQName, int level, ElementAnnotation eleTypeInfo, Attributes attList, boolean isNil) throws TLException
	{
		verifyIsNilValue(level, isNil, false);

		if(level == m_currentDepth)
			resetValidatingSequence();
		if(level > m_currentDepth + 1)
			checkIsNil(level);

		if(level >= m_currentDepth)
		{
			if(m_validatingOutputSequence != null)
				m_validatingOutputSequence.storeElement(prevSibling, prefix, nodeQName, level - m_currentDepth, eleTypeInfo, attList, isNil);
			super.storeElement(prevSibling, prefix, nodeQName, level - m_currentDepth, eleTypeInfo, attList, isNil);
		}
	}

	public void storePI(int prevSibling, CharArrayReference targetName, CharArrayReference targetType, int level, CharArrayReference targetValue, boolean isAppend) throws TLException
	{
		if(level > m_currentDepth)
		{
			checkIsNil(level);

			if(m_validatingOutputSequence != null)
				m_validatingOutputSequence.storePI(prevSibling, targetName, targetType, level - m_currentDepth, targetValue, isAppend);
			super.storePI(prevSibling, targetName, targetType, level - m_currentDepth, targetValue, isAppend);
		}
	}

	public void storeText(int prevSibling, CharArrayReference content, int level, boolean isAppend) throws TLException
	{
		if(level > m_currentDepth)
		{
			// Directly under the wrapper, whitespace-only text is allowed even when nil; any other
			// text, and all text deeper down, is checked.
			if(level == (m_currentDepth+1))
			{
				if((content != null) && (Strings.trim(content).getLength() > 0))
					checkIsNil(level);
			}
			else
				checkIsNil(level);
				
			if(m_validatingOutputSequence != null)
				m_validatingOutputSequence.storeText(prevSibling, content, level - m_currentDepth, isAppend);
			super.storeText(prevSibling, content, level - m_currentDepth, isAppend);
		}
		else if(m_associatedItemType.getNodeType() == 15)
		{
			checkIsNil(level);
			m_typedValueBuffer.append(content);

			// Returns after buffering while isAppend is false; a call with isAppend true validates
			// and stores all the collected text, then clears the buffer.
			if(isAppend == false)
				return;

			TypedValue typedValue = TypedValueFactory.typedValueFor(3);
			typedValue.attach(m_typedValueBuffer);
			if(!typedValue.validate())
				throw new DataValueDoesNotMatchWithTypeException(content.toString(), m_associatedItemType.getTypeName().toString());

			super.storeTypedValue(typedValue);
			m_typedValueBuffer.clear();
		}
	}

	public void storeWhiteSpace(int prevSibling, CharArrayReference ws, int level, boolean isAppend) throws TLException
	{
		if(level > m_currentDepth)
		{
			checkIsNil(level);

			if(m_validatingOutputSequence != null)
				m_validatingOutputSequence.storeWhiteSpace(prevSibling, ws, level - m_currentDepth, isAppend);
			super.storeWhiteSpace(prevSibling, ws, level - m_currentDepth, isAppend);
		}
	}

	private void checkIsNil(int level) throws TLException
	{
		// With m_isNodeNil set and m_isNilElementDepth still 0, any level from 1 up throws.
		if((m_isNil || m_isNodeNil) && level > m_isNilElementDepth)
		{
			this.m_isMarkedForException = true;
			throw new DataNotExpectedException(getDataTypeName());
		}
	}

	private void checkIsOptional() throws TLException
	{
		if(m_isOptional == false)
		{
			m_isMarkedForException = true;
			throw new UnExpectedXsiNilException(getDataTypeName());
		}
	}

	/**
	 * Uses the type name when there is one, then falls back to the item type's toString, or null
	 * when there is no item type.
	 */
	private String getDataTypeName()
	{
		String typeName = null;

		if((m_associatedItemType != null) 
				&& (m_associatedItemType.getTypeName() != null))
		{
			typeName = m_associatedItemType.getTypeName().toString();
		}

		if(typeName == null)
			typeName = (m_associatedItemType != null)?m_associatedItemType.toString():null;
		
		return typeName;
	}
	
	private void verifyIsNilValue(int currentElementDepth, boolean isNil, boolean isAttribute) throws TLException
	{
		// The value's own level is the wrapper depth, plus 1 for an attribute, plus 1 for a node
		// type. With depth 2 and a node type, an element at level 3 or an attribute at level 4
		// updates the flags; other levels leave them unchanged.
		int elementDepth = m_currentDepth;
		
		if(isAttribute)
			elementDepth = m_currentDepth + 1;
			
		if(m_isNodeType == true)
			elementDepth++;
		
		if(currentElementDepth == elementDepth)
		{
			if(isNil == true)
			{
				m_isNil = true;
				m_isEmptyData = true;
			}
			else
			{
				m_isNil = false;
				m_isEmptyData = false;
			}
		}
	}
	
	private void resetValidatingSequence() throws TLException
	{
		if(m_validatingOutputSequence != null)
		{			
			// reset(true) clears the previous value, then refine re-targets validation at the item
			// type name.
			m_validatingOutputSequence.reset(true);
			m_validatingOutputSequence.refine(m_associatedItemType.getTypeName(), true, true);
		}
	}
}
