package com.drabenix.webservice.wsad.dataobjects;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.XSQName;

public class RelatesTo
	extends AttributedURI
{
	private XSQName m_relationshipType;

	/**
	 * @see com.drabenix.webservice.message.ElementContentWriter#writeContent(int, int, com.drabenix.xml.io.OutputSequence)
	 */
	public int writeContent(int root, int depth, OutputSequence stream)
		throws TLException
	{
		// Writes no element of its own: the relationship-type attribute, when there is one (none
		// means a reply), and then the text go straight into the caller's open element.
		int position = root + 1;

		++depth;
		if (m_relationshipType != null)
		{
			stream.storeAttribute(
				position,
				m_relationshipType.getPrefix(),
				m_relationshipType.getQName(),
				m_relationshipType.getTypedValue(),
				depth,
				null,
				null,
				true);
				
			position++;
		}
			
		// The text uses the same depth as the attribute and the next free slot.
		stream.storeText(
			position,
			getTypedValue(),
			depth,
			true);
		
		return position;
	}

}
