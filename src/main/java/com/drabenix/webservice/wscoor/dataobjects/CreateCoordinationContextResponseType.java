/*
 * Wraps a created coordination context and writes it as the response element, declaring the wscoor
 * namespace on that element before the context.
 */
package com.drabenix.webservice.wscoor.dataobjects;

import com.drabenix.error.TLException;
import com.drabenix.webservice.CoordinationConstants;
import com.drabenix.webservice.message.ElementContentWriter;
import com.drabenix.webservice.message.MessageConstants;
import com.drabenix.xml.io.OutputSequence;

public class CreateCoordinationContextResponseType implements ElementContentWriter {
	private CoordinationContext m_coordinationContext;

	public CoordinationContext getCoordinationContext() {
		return m_coordinationContext;
	}
	
	public void setCoordinationContext(CoordinationContext coordinationContext) {
		m_coordinationContext = coordinationContext;
	}

	public int writeContent(int attributeCount, int depth, OutputSequence cachedWriter) throws TLException {
		attributeCount++;
		// Called with depth d, the response element goes to d + 1 and its namespace declaration to
		// d + 2. The decrement returns depth to d + 1, so CoordinationContext.writeContent opens
		// the context at d + 2, as a child of the response. m_coordinationContext must be set
		// before writing.
		cachedWriter.storeElement(attributeCount, MessageConstants.PREFIX_WSCOOR, CoordinationConstants.QNAME_COORDINATION_RESPONSE, ++depth, null, false);
		
		attributeCount++;
		cachedWriter.storeNamespace(attributeCount, MessageConstants.PREFIX_WSCOOR, MessageConstants.NAMESPACE_WSCOOR, ++depth, null, true);
		depth--;
		attributeCount = m_coordinationContext.writeContent(attributeCount, depth, cachedWriter);
		return attributeCount;
	}
}
