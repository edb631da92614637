package com.drabenix.webservice.wsad.dataobjects;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.message.ElementContentWriter;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.types.XSAnyURI;

/**
 * XS anyURI value that also writes itself as an element with its own prefix, name and optional
 * extra attributes.
 */
public class AttributedURI
	extends XSAnyURI
	implements ElementContentWriter
{
	protected CharArrayReference m_prefix;
	protected QName m_qName;
	private Attributes m_anyAttributes;

	/**
	 * Copies the given attributes into the anyAttributes
	 * @param attributes The attributes to copy
	 */
	public void setAttributes(Attributes attributes)
	{
		// A null argument leaves any earlier attributes in place; otherwise they are replaced by a
		// fresh list.
		if (attributes != null)
		{
			m_anyAttributes = new Attributes();
			int anyAttributeCount = attributes.getLength();
			for (int i=0; i<anyAttributeCount; i++)
			{
				// Namespace declarations and ordinary attributes are copied through different add
				// calls, each keeping its recorded depth.
				if (attributes.isNamespace(i))
				{
					m_anyAttributes.addNamespace(
						attributes.getLocalName(i),
						attributes.getValue(i),
						attributes.getDepth(i));
				}
				else
				{
					m_anyAttributes.add(
						attributes.getPrefix(i),
						attributes.getQName(i),
						attributes.getValue(i),
						attributes.getDepth(i),
						attributes.getTypeAnnotation(i));						
				}
			}
		}
	}

	/**
	 * Returns the prefix
	 * @return CharArrayReference
	 */
	public CharArrayReference getPrefix()
	{
		return m_prefix;
	}

	/**
	 * Sets the prefix
	 * @param prefix The prefix to set
	 */
	public void setPrefix(CharArrayReference prefix)
	{
		m_prefix = prefix;
	}

	/**
	 * Returns the qName
	 * @return QName
	 */
	public QName getQName()
	{
		return m_qName;
	}

	/**
	 * Sets the qName
	 * @param qName The qName to set
	 */
	public void setQName(QName qName)
	{
		m_qName = qName;
	}

	/**
	 * @see com.drabenix.webservice.message.ElementContentWriter#writeContent(int, int, com.drabenix.xml.io.OutputSequence)
	 */
	public int writeContent(int root, int depth, OutputSequence stream)
		throws TLException
	{
		assert getTypedValue() != null : "content(URI) is null";
		
		// The element goes in the slot right after the caller's last one and one level deeper than
		// the caller.
		int position = root+1;
		
		stream.storeElement(position, 
			m_prefix,
			m_qName,
			++depth,
			null,
			false);

		if (m_anyAttributes != null)
		{
			// Attributes may take several slots, so the position continues from the value store
			// returns.
			position = m_anyAttributes.store(stream,
			    position,
			    ++depth);
			// Brings depth back to the element level so the text is stored at the same depth as
			// the attributes.
			--depth;
		}
		
		// The URI text takes the next free slot, and that slot is returned as the last one used.
		position++;
		stream.storeText(position,
			getTypedValue(),
			++depth,
			true);

		return position;
	}

}
