package com.drabenix.webservice.security.encryption.data;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles the Transforms container. It only forwards the parent state, so each child Transform
 * writes to the same CipherReferenceState.
 */
class TransformsHandler extends AbstractElementHandler {

	// The singleton instance of this handler.
	private static TransformsHandler INSTANCE = new TransformsHandler();

	/**
	 * Retrieves the singleton instance of this handler.
	 * 
	 * @return the singleton instance of this handler.
	 */
	public static TransformsHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Creates a new instance of this class. This method is private so it is not
	 * accessible to anything outside this class.
	 */
	private TransformsHandler() {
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
		// The container has no state of its own.
		return parent;
	}
}
