/*
 * Plain holder for the fields of a create-coordination-context request: expiry as an unsigned int,
 * the coordination type URI, and a transaction type string, with no validation beyond the
 * assertion in setCoordinationType.
 */
package com.drabenix.webservice.wscoor.dataobjects;

import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.types.XSAnyURI;
import com.drabenix.xml.types.XSUnsignedInt;

public class CreateCoordinationContextType {
	private XSUnsignedInt		m_expires;
	private XSAnyURI			m_coordinationType;
	private CharArrayReference	m_transactionType;
	
	public XSAnyURI getCoordinationType() {
		return m_coordinationType;
	}
	public void setCoordinationType(XSAnyURI coordinationType) {
		// Accepts only the three listed URIs, compared ignoring case, and only when assertions are
		// enabled; otherwise any value is stored.
		assert(coordinationType.asString().equalsIgnoreCase("http://schemas.xmlsoap.org/ws/2004/10/wsat") || 
				coordinationType.asString().equalsIgnoreCase("http://schemas.xmlsoap.org/ws/2004/10/wsba/AtomicOutcome") ||
				coordinationType.asString().equalsIgnoreCase("http://schemas.xmlsoap.org/ws/2004/10/wsba/MixedOutcome")):
				"unexpected coordination type ";
		m_coordinationType = coordinationType;
	}
	
	public XSUnsignedInt getExpires() {
		return m_expires;
	}
	public void setExpires(XSUnsignedInt expires) {
		m_expires = expires;
	}
	
	public CharArrayReference getTransactionType() {
		return m_transactionType;
	}
	public void setTransactionType(CharArrayReference transactionType) {
		m_transactionType = transactionType;
	}
}
