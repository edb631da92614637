package com.drabenix.webservice.wsad.dataobjects;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.message.ElementContentWriter;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.types.XSNCName;
import com.drabenix.xml.types.XSQName;

/**
 * XS QName value written as an element; its optional attributes are also the source of the port
 * name.
 */
public class ServiceNameType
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
	 * Returns the portName
	 * @return XSNCName
	 */
	public XSNCName getPortName()
	{
		// Reads the port name from the attributes, so this throws when no attributes are set.
		return (XSNCName)m_anyAttributes.getTypeAnnotation(EndPointReferenceType.QNAME_PORT_NAME).getTypedValue();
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
		// The element takes the slot after the caller's last one and one level deeper than the
		// caller.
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
			// returns. Depth is restored afterwards for the text.
			position = m_anyAttributes.store(stream,
			    position,
			    ++depth);
			--depth;
		}
		
		// The QName text takes the next free slot, and that slot is returned as the last one used.
		position++;
		stream.storeText(position,
			getTypedValue(),
			++depth,
			true);

		return position;
	}

}
