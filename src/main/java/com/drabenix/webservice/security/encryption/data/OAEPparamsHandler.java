package com.drabenix.webservice.security.encryption.data;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.security.encryption.EncryptionMethodState;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles OAEPparams. Like KeySize, it reuses the parent EncryptionMethodState instead of creating
 * new state.
 */
class OAEPparamsHandler extends AbstractElementHandler {
	// The singleton instance of this handler.
	private static OAEPparamsHandler INSTANCE = new OAEPparamsHandler();

	/**
	 * Retrieves the singleton instance of this handler.
	 * 
	 * @return the singleton instance of this handler.
	 */
	public static OAEPparamsHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Creates a new instance of this class. This method is private so it is not
	 * accessible to anything outside this class.
	 */
	private OAEPparamsHandler() {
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
		// Returning the parent lets the text callback cast it to EncryptionMethodState.
		return parent;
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
		// Each text chunk overwrites the stored parameters, because isComplete is ignored.
		EncryptionMethodState method = (EncryptionMethodState) parent;
		method.setOAEPparams(value);
	}
}
