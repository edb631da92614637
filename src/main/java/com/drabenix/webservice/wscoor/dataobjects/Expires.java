/*
 * An unsigned int value that writes itself as a wscoor Expires element, with optional extra
 * attributes and its value as text.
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
import com.drabenix.xml.types.XSUnsignedInt;

public class Expires extends XSUnsignedInt implements ElementContentWriter {
	/**
	 * Qualified name in the wscoor namespace for the element that writeContent writes.
	 */
	public static final QName QNAME_EXPIRES = 
		new QName(MessageConstants.NAMESPACE_WSCOOR, new CharString("Expires"));

	private Attributes	m_anyAttributes;
	private CharArrayReference	m_prefix = MessageConstants.PREFIX_WSCOOR;
	public void setPrefix(CharArrayReference prefix) {
		m_prefix = prefix;
	}
	
	public Attributes getAnyAttributes() {
		return m_anyAttributes;
	}

	public void setAnyAttributes(Attributes attrs) {
		// Keeps the given object itself, unlike CoordinationContextType.setAnyAttributes; null
		// means no attributes are written.
		m_anyAttributes = attrs;
	}

	/**
	 * Called with depth d, the element goes to d + 1 and any attributes to d + 2, then depth
	 * returns to d + 1 and the text is stored at d + 2. The returned count is the item number of
	 * the text, so the caller's next item continues from it.
	 */
	public int writeContent(int attributeCount, int depth, OutputSequence cachedWriter) throws TLException {
		attributeCount++;
		cachedWriter.storeElement(attributeCount, m_prefix, QNAME_EXPIRES, ++depth, null, false);
		if (m_anyAttributes != null) {
			attributeCount = m_anyAttributes.store(cachedWriter, attributeCount, ++depth);
			depth--;
		}
		attributeCount++;
		cachedWriter.storeText(attributeCount, getTypedValue(), ++depth, true);
		return attributeCount;
	}
}
