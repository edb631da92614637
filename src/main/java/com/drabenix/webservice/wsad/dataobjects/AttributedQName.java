package com.drabenix.webservice.wsad.dataobjects;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.message.ElementContentWriter;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.types.XSQName;

/**
 * XS QName value that also writes itself as an element with its own prefix, name and optional
 * extra attributes.
 */
public class AttributedQName
	extends XSQName
	implements ElementContentWriter
{
	protected CharArrayReference m_prefix;
	protected QName m_qName;
	private Attributes m_anyAttributes;

	/**
	 * Returns the anyAttributes
	 * @return Attributes
	 */
	public Attributes getAnyAttributes()
	{
		return m_anyAttributes;
	}

	/**
	 * Sets the anyAttributes
	 * @param anyAttributes The anyAttributes to set
	 */
	public void setAnyAttributes(Attributes anyAttributes)
	{
		m_anyAttributes = anyAttributes;
	}

	/**
	 * Returns the prefix
	 * @return CharArrayReference
	 */
	public CharArrayReference getElementPrefix()
	{
		return m_prefix;
	}

	/**
	 * Sets the prefix
	 * @param prefix The prefix to set
	 */
	public void setElementPrefix(CharArrayReference prefix)
	{
		m_prefix = prefix;
	}

	/**
	 * Returns the qName
	 * @return QName
	 */
	public QName getElementQName()
	{
		return m_qName;
	}

	/**
	 * Sets the qName
	 * @param qName The qName to set
	 */
	public void setElementQName(QName qName)
	{
		m_qName = qName;
	}

	/**
	 * @see com.drabenix.webservice.message.ElementContentWriter#writeContent(int, int, com.drabenix.xml.io.OutputSequence)
	 */
	public int writeContent(int root, int depth, OutputSequence stream)
		throws TLException
	{
		assert getTypedValue() != null : "content(QName) is null";
		
		// Positions are sequential slots in the output stream; the element takes the slot right
		// after the caller's last one.
		int position = root+1;
		
		// The depth is raised for the element itself, so its children sit one level deeper than
		// the caller's depth.
		stream.storeElement(position, 
			m_prefix,
			m_qName,
			++depth,
			null,
			false);

		if (m_anyAttributes != null)
		{
			// Attributes are stored one level below the element and may take several slots, so the
			// position continues from what store returns.
			position = m_anyAttributes.store(stream,
			    position,
			    ++depth);
			// Undoes the attribute increment so the text below lands at the same depth the
			// attributes used.
			--depth;
		}
		
		// The text value takes the next free slot after the element or its last attribute.
		position++;
		stream.storeText(position,
			getTypedValue(),
			++depth,
			true);

		// Returns the last slot used, so the caller can continue from it.
		return position;
	}

}
