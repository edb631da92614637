/*
 * Holds arbitrary child elements added one at a time and writes them as children of a
 * ReferenceParameters element with the fixed wsa prefix. The wrapper is written first, then the
 * list writes after it.
 */
package com.drabenix.webservice.wsad.dataobjects;

import com.drabenix.error.TLException;
import com.drabenix.webservice.message.AnyElement;
import com.drabenix.webservice.message.AnyElementListType;
import com.drabenix.webservice.message.ElementContentWriter;
import com.drabenix.webservice.message.MessageConstants;
import com.drabenix.xml.io.OutputSequence;

public class ReferenceParametersType
	implements ElementContentWriter
{
	/**
	 * Created up front, so addAnyElement can add without a null check.
	 */
	private AnyElementListType m_AnyElementListType = new AnyElementListType();	

	/**
	 * add an any element
	 * @param anyElement
	 */
	public void addAnyElement(AnyElement anyElement)
	{
		m_AnyElementListType.addAnyElement(anyElement);
	}
	
	/**
	 * Returns the anyElements
	 * @return AnyElementListType
	 */
	public AnyElementListType getAnyElements()
	{
		return m_AnyElementListType;
	}

	/**
	 * @see com.drabenix.webservice.message.ElementContentWriter#writeContent(int, int, com.drabenix.xml.io.OutputSequence)
	 */
	public int writeContent(int root, int depth, OutputSequence stream)
		throws TLException
	{
		// The wrapper takes the slot after root, one level deeper. For example, root 4 and depth 1
		// put it at slot 5, depth 2, and the list then starts from root 5 at depth 2.
		int position = root + 1;
		stream.storeElement(position,
			MessageConstants.PREFIX_WSAD,
			EndPointReferenceType.QNAME_REFERENCE_PARAMETERS,
			++depth,
			null,
			false);
		if (m_AnyElementListType != null)
		{
			position = m_AnyElementListType.writeContent(position, depth, stream);
		}
		
		return position;
	}
}
