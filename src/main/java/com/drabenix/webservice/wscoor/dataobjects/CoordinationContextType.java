/*
 * Holds the standard fields of a coordination context (identifier, optional expiry, coordination
 * type, registration service endpoint and extra attributes) and writes them as child items of an
 * element the caller has already opened. writeContent emits the items in a fixed order and threads
 * a running item counter through each child writer, returning the last number used.
 */
package com.drabenix.webservice.wscoor.dataobjects;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.webservice.CoordinationConstants;
import com.drabenix.webservice.message.ElementContentWriter;
import com.drabenix.webservice.message.MessageConstants;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.types.XSAnyURI;

public class CoordinationContextType implements ElementContentWriter {
	private Expires m_expires;
	private XSAnyURI m_coordinationType;
	protected Identifier m_identifier;
	protected EndPointReferenceType m_registrationService;
	private Attributes	m_anyAttributes;
	/**
	 * Element prefix that writeContent uses for CoordinationType; it defaults to the wscoor
	 * prefix.
	 */
	protected CharArrayReference	m_prefix = MessageConstants.PREFIX_WSCOOR;
	
	public void setPrefix(CharArrayReference prefix) {
		m_prefix = prefix;
	}
	
	public Attributes getAnyAttributes() {
		return m_anyAttributes;
	}
	public void setAnyAttributes(Attributes attDecls) {
		// A null argument leaves any earlier attributes in place. Otherwise a fresh Attributes is
		// built, copying namespace declarations with addNamespace and other attributes with add,
		// each keeping its depth.
		if (attDecls != null) {
			m_anyAttributes = new Attributes();
			for(int i = 0, cnt = attDecls.getLength(); i < cnt; ++i) {
				if (attDecls.isNamespace(i))
					m_anyAttributes.addNamespace(attDecls.getLocalName(i), attDecls.getValue(i), attDecls.getDepth(i));
				else 
					m_anyAttributes.add(attDecls.getPrefix(i), attDecls.getQName(i), attDecls.getValue(i), attDecls.getDepth(i), attDecls.getTypeAnnotation(i));
			}
		}
	}
	
	public XSAnyURI getCoordinationType() {
		return m_coordinationType;
	}
	public void setCoordinationType(XSAnyURI coordinationType) {
		// Checked only when assertions are enabled; without them any URI is stored.
		assert(coordinationType.asString().equalsIgnoreCase("http://schemas.xmlsoap.org/ws/2004/10/wsat") || 
				coordinationType.asString().equalsIgnoreCase("http://schemas.xmlsoap.org/ws/2004/10/wsba/AtomicOutcome") ||
				coordinationType.asString().equalsIgnoreCase("http://schemas.xmlsoap.org/ws/2004/10/wsba/MixedOutcome")):
				"unexpected coordination type ";
		m_coordinationType = coordinationType;
	}
	
	public Expires getExpires() {
		return m_expires;
	}
	public void setExpires(Expires expires) {
		m_expires = expires;
	}
	
	public Identifier getIdentifier() {
		return m_identifier;
	}
	public void setIdentifier(Identifier identifier) {
		m_identifier = identifier;
	}
	
	public EndPointReferenceType getRegistrationService() {
		return m_registrationService;
	}
	public void setRegistrationService(EndPointReferenceType registrationService) {
		m_registrationService = registrationService;
	}

	/**
	 * The caller must already have opened the context element at depth; children go to depth + 1
	 * and text to depth + 2. m_identifier and m_registrationService are called without a null
	 * check, so they must be set first, while attributes and expiry are skipped when null. Despite
	 * its name, the counter numbers every stored item, not only attributes.
	 */
	public int writeContent(int attributeCount, int depth, OutputSequence cachedWriter) throws TLException {
		
		if (m_anyAttributes != null)
			attributeCount = m_anyAttributes.store(cachedWriter, attributeCount + 1, depth + 1);

		attributeCount = m_identifier.writeContent(attributeCount + 1, depth, cachedWriter);
		
		if (m_expires != null) {
			attributeCount = m_expires.writeContent(attributeCount + 1, depth, cachedWriter);
		}
		attributeCount++;
		// CoordinationType is an element with the coordination type URI as text one level deeper,
		// and each takes its own item number.
		cachedWriter.storeElement(attributeCount, m_prefix, CoordinationConstants.QNAME_COORDINATION_TYPE, depth + 1, null, false);
		attributeCount++;
		cachedWriter.storeText(attributeCount, m_coordinationType, depth + 2, true);
		
		attributeCount = m_registrationService.writeContent(attributeCount, depth, cachedWriter);
		return attributeCount;
	}
}
