package com.drabenix.webservice.security.encryption.data;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Strings;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.security.encryption.CipherReferenceState;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles a single Transform. Its Algorithm attribute is recorded on the enclosing
 * CipherReferenceState.
 */
class TransformHandler extends AbstractElementHandler {
	/**
	 * A CharArrayReference of the text "Algorithm". This is compared with the
	 * name of attributes for identifying the Algorithm attribute.
	 */
	public static final CharArrayReference ALGORITHM = new CharString(
			"Algorithm");

	// The singleton instance of this handler.
	private static TransformHandler INSTANCE = new TransformHandler();

	/**
	 * Retrieves the singleton instance of this handler.
	 * 
	 * @return the singleton instance of this handler.
	 */
	public static TransformHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Creates a new instance of this class. This method is private so it is not
	 * accessible to anything outside this class.
	 */
	private TransformHandler() {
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
		// The parent is passed through so the attributes reach the CipherReferenceState.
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
		// Only Algorithm is recorded. With several Transform elements, each one overwrites the
		// algorithm stored by the one before.
		CipherReferenceState cipherReference = (CipherReferenceState) parent;
		if (Strings.equalsIgnoreCase(qName.getLocalName(), ALGORITHM))
			cipherReference.setTransformAlgorithm(value);
	}
}
