package com.drabenix.webservice.security.encryption.data;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Strings;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.security.encryption.KeyInfoState;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles RetrievalMethod by writing its URI and Type attributes onto the enclosing KeyInfoState.
 */
class RetrievalMethodHandler extends AbstractElementHandler {
	/**
	 * A CharArrayReference of the text "Type". This is compared with the
	 * name of attributes for identifying the Type attribute.
	 */
	public static final CharArrayReference TYPE = new CharString("Type");

	/**
	 * A CharArrayReference of the text "URI". This is compared with the name
	 * of attributes for identifying the URI attribute.
	 */
	public static final CharArrayReference URI = new CharString("URI");

	// The singleton instance of this handler.
	private static RetrievalMethodHandler INSTANCE = new RetrievalMethodHandler();

	/**
	 * Retrieves the singleton instance of this handler.
	 * 
	 * @return the singleton instance of this handler.
	 */
	public static RetrievalMethodHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Creates a new instance of this class. This method is private so it is not
	 * accessible to anything outside this class.
	 */
	private RetrievalMethodHandler() {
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
		// No new state is created, so the attributes are written onto the parent KeyInfoState.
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
		// Names are compared on the local name, ignoring case, and any other attribute is dropped.
		KeyInfoState keyInfo = (KeyInfoState) parent;
		if (Strings.equalsIgnoreCase(qName.getLocalName(), URI))
			keyInfo.setRetrievalMethodURI(value);
		else if (Strings.equalsIgnoreCase(qName.getLocalName(), TYPE))
			keyInfo.setRetrievalMethodType(value);
	}
}
