package com.drabenix.webservice.security.encryption.data;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.security.encryption.CipherReferenceState;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles XPath inside a transform. Both its attributes and its text are stored on the enclosing
 * CipherReferenceState.
 */
class XPathHandler extends AbstractElementHandler {
	// The singleton instance of this handler.
	private static XPathHandler INSTANCE = new XPathHandler();

	/**
	 * Retrieves the singleton instance of this handler.
	 * 
	 * @return the singleton instance of this handler.
	 */
	public static XPathHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Creates a new instance of this class. This method is private so it is not
	 * accessible to anything outside this class.
	 */
	private XPathHandler() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drabenix.xml.semtex.AbstractElementHandler#startElement(com.drabenix.xml.semtex.GlobalContext,
	 *      java.lang.Object, com.drabenix.util.CharArrayReference,
	 *      com.drabenix.util.xml.QName,
	 *      com.drabenix.validation.SchemaComponent,
	 *      com.drabenix.xml.parser.common.Attributes, boolean)
	 */
	@Override
	public Object startElement(GlobalContext context, Object parent,
			CharArrayReference raw, QName qName, SchemaComponent schema,
			Attributes attrs, boolean isEmpty) throws TLException {
		// The parent is passed through so that the attribute and text callbacks both see the
		// CipherReferenceState.
		return parent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drabenix.xml.semtex.AbstractElementHandler#attribute(com.drabenix.xml.semtex.GlobalContext,
	 *      java.lang.Object, com.drabenix.util.CharArrayReference,
	 *      com.drabenix.util.xml.QName,
	 *      com.drabenix.validation.SchemaComponent,
	 *      com.drabenix.util.CharArrayReference, boolean)
	 */
	@Override
	public void attribute(GlobalContext context, Object parent,
			CharArrayReference raw, QName qName, SchemaComponent schema,
			CharArrayReference value, boolean defaultFlag) throws TLException {
		// The attribute name is not checked, so whichever attribute comes last sets the namespace
		// value.
		CipherReferenceState cipherReference = (CipherReferenceState) parent;
		cipherReference.setXPathNameSpace(value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drabenix.xml.semtex.AbstractElementHandler#text(com.drabenix.xml.semtex.GlobalContext,
	 *      java.lang.Object, com.drabenix.util.CharArrayReference, boolean)
	 */
	@Override
	public void text(GlobalContext context, Object parent,
			CharArrayReference value, boolean isComplete) throws TLException {
		// Each text chunk replaces the stored XPath value.
		CipherReferenceState cipherReference = (CipherReferenceState) parent;
		cipherReference.setXPathValue(value);
	}
}
