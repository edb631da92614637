/*
 * A URI value that writes itself as a wscoor Identifier element, with optional attributes and the
 * URI as text; CoordinationContext also reads this text to derive a transaction id.
 */
package com.drabenix.webservice.wscoor.dataobjects;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.message.ElementContentWriter;
import com.drabenix.webservice.message.MessageConstants;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.types.XSAnyURI;

public class Identifier extends XSAnyURI implements ElementContentWriter {
	public static final QName QNAME_IDENTIFIER = 
		new QName(MessageConstants.NAMESPACE_WSCOOR, new CharString("Identifier"));
	private Attributes	m_attributes;
	private CharArrayReference	m_prefix = MessageConstants.PREFIX_WSCOOR;
	
	public Identifier() {
		super();
	}
	/**
	 * Creates an identifier already holding the given URI; the no-argument form leaves the value
	 * to be set later.
	 */
	public Identifier(CharArrayReference uri) {
		super(uri);
	}
	
	public void setPrefix(CharArrayReference prefix) {
		m_prefix = prefix;
	}
	public Attributes getAttributes() {
		return m_attributes;
	}

	public void setAttributes(Attributes attributes) {
		m_attributes = attributes;
	}

	/**
	 * Follows the same pattern as Expires.writeContent: with input depth d, the element is at d +
	 * 1, attributes at d + 2, and the text at d + 2 after the attribute step restores depth. A
	 * null m_attributes skips only the attribute step; the element and text always take two item
	 * numbers.
	 */
	public int writeContent(int attributeCount, int depth, OutputSequence cachedWriter) throws TLException {
		attributeCount++;
		cachedWriter.storeElement(attributeCount, m_prefix, QNAME_IDENTIFIER, ++depth, null, false);
		if (m_attributes != null) {
			attributeCount = m_attributes.store(cachedWriter, attributeCount, ++depth);
			depth--;
		}
		attributeCount++;
		cachedWriter.storeText(attributeCount, getTypedValue(), ++depth, true);
		return attributeCount;
	}
}
