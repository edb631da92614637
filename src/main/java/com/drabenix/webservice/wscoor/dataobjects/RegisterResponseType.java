/*
 * Holds the parts of a register response: the coordinator protocol service endpoint, extension
 * elements, attributes, and the element's prefix and qualified name, none of which have defaults.
 * It has no writer, so values are only stored and read back.
 */
package com.drabenix.webservice.wscoor.dataobjects;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.message.AnyElement;
import com.drabenix.webservice.message.AnyElementListType;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.xml.parser.common.Attributes;

public class RegisterResponseType {
	private EndPointReferenceType m_coordinatorProtocolService;
	/**
	 * Stays null until addtAnyElement first runs, so getAnyElementList returns null for a response
	 * with no extension elements.
	 */
	private AnyElementListType m_anyElementList;
	private Attributes	m_attributes;
	private CharArrayReference	m_prefix;
	private QName	m_qName;

	public Attributes getAttributes() {
		return m_attributes;
	}

	public void setAttributes(Attributes attributes) {
		m_attributes = attributes;
	}

	public AnyElementListType getAnyElementList() {
		return m_anyElementList;
	}
	
	/**
	 * Creates the list on the first call, then appends the given element.
	 */
	public void addtAnyElement(AnyElement anyElement) {
		if (m_anyElementList == null)
			m_anyElementList = new AnyElementListType();
		m_anyElementList.addAnyElement(anyElement);
	}

	public EndPointReferenceType getCoordinatorProtocolService() {
		return m_coordinatorProtocolService;
	}

	public void setCoordinatorProtocolService(EndPointReferenceType coordinatorProtocolService) {
		m_coordinatorProtocolService = coordinatorProtocolService;
	}

	public QName getQName() {
		return m_qName;
	}

	public void setQName(QName name) {
		m_qName = name;
	}

	public CharArrayReference getPrefix() {
		return m_prefix;
	}

	public void setPrefix(CharArrayReference prefix) {
		m_prefix = prefix;
	}
}
