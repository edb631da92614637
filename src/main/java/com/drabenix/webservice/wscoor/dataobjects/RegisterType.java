/*
 * Holds a register request (participant protocol service endpoint, protocol identifier URI,
 * extension elements and attributes) and writes it as a Register element. writeContent declares
 * the wscoor and addressing namespaces on that element, then writes the attributes, protocol
 * identifier, participant service and extension elements beneath it, threading one item counter
 * through all of them.
 */
package com.drabenix.webservice.wscoor.dataobjects;

import com.drabenix.error.TLException;
import com.drabenix.webservice.CoordinationConstants;
import com.drabenix.webservice.message.AnyElement;
import com.drabenix.webservice.message.AnyElementListType;
import com.drabenix.webservice.message.ElementContentWriter;
import com.drabenix.webservice.message.MessageConstants;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.types.XSAnyURI;

public class RegisterType implements ElementContentWriter {
	private EndPointReferenceType m_participantProtocolService;
	private XSAnyURI	m_protocolIdentifier;
	/**
	 * Initialised empty, so writeContent can always write it even when no element was added.
	 */
	private AnyElementListType	m_anyElementsList = new AnyElementListType();
	private Attributes m_attributes;
	
	public EndPointReferenceType getParticipantProtocolService() {
		return m_participantProtocolService;
	}
	public void setParticipantProtocolService(EndPointReferenceType participantProtocolService) {
		m_participantProtocolService = participantProtocolService;
	}
	
	public XSAnyURI getProtocolIdentifier() {
		return m_protocolIdentifier;
	}
	public void setProtocolIdentifier(XSAnyURI protocolIdentifier) {
		m_protocolIdentifier = protocolIdentifier;
	}
	
	public void addAnyElement(AnyElement anyElement) {
		m_anyElementsList.addAnyElement(anyElement);
	}

	public void setAttributes(Attributes attributes) {
		m_attributes = attributes;
	}

	/**
	 * Starting from the caller's depth d, Register is stored at d + 1 and both namespace
	 * declarations at d + 2, after which depth returns to d + 1. Each decrement undoes the
	 * preceding ++depth so that later children stay at d + 2; a missed one would nest them one
	 * level too deep. m_participantProtocolService is called without a null check, so it must be
	 * set first.
	 */
	public int writeContent(int itemCount, int depth, OutputSequence cachedWriter) throws TLException {
	
		itemCount++;
		cachedWriter.storeElement(itemCount, MessageConstants.PREFIX_WSCOOR, CoordinationConstants.QNAME_REGISTER, ++depth, null, false);
		
		itemCount++;
		cachedWriter.storeNamespace(itemCount, MessageConstants.PREFIX_WSCOOR, MessageConstants.NAMESPACE_WSCOOR, ++depth, null, true);
		
		itemCount++;
		cachedWriter.storeNamespace(itemCount, MessageConstants.PREFIX_WSAD, MessageConstants.NAMESPACE_WSAD, depth, null, true);
		depth--;

		if (m_attributes != null) {
			// Attributes are stored at d + 2, the same level as the namespace declarations, and
			// depth is restored afterwards.
			itemCount = m_attributes.store(cachedWriter, itemCount, ++depth);
			depth--;
		}

		// ProtocolIdentifier is opened one level below Register, and its text one level further.
		itemCount++;
		cachedWriter.storeElement(itemCount, MessageConstants.PREFIX_WSCOOR, CoordinationConstants.QNAME_PROTOCOL_IDENTIFIER, ++depth, null, false);
		itemCount++;
		cachedWriter.storeText(itemCount, m_protocolIdentifier, ++depth, true);
		// Undoes the two increments above, bringing depth back to Register's level.
		depth -= 2;
		
		// The participant service and extension elements are children of Register, as
		// ProtocolIdentifier is.
		itemCount = m_participantProtocolService.writeContent(itemCount, depth, cachedWriter);
		itemCount = m_anyElementsList.writeContent(itemCount, depth, cachedWriter);
		return itemCount;
	}
}
