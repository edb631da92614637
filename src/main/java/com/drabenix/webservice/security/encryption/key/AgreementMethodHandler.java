package com.drabenix.webservice.security.encryption.key;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles AgreementMethod. It creates fresh state and also publishes it in the context under
 * AGREEMENT_METHOD, so code outside this element can find it.
 */
class AgreementMethodHandler extends AbstractElementHandler {

	public static String AGREEMENT_METHOD = "AgreementMethod";
	public static String ALGORITHM = "Algorithm";

	// The singleton instance of this handler.
	private static AgreementMethodHandler INSTANCE = new AgreementMethodHandler();

	/**
	 * Retrieves the singleton instance of this handler.
	 * 
	 * @return the singleton instance of this handler.
	 */
	public static AgreementMethodHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Creates a new instance of this class. This method is private so it is not
	 * accessible to anything outside this class.
	 */
	private AgreementMethodHandler() {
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

		// AgreementMethod value
		AgreementMethodState agreementMethod;
		
		// Instantiate a new AgreementMethod object and store it
		agreementMethod = new AgreementMethodState();
		// A second AgreementMethod in the same context replaces this entry.
		context.set(AGREEMENT_METHOD, agreementMethod);

		// Child handlers such as KANonceHandler receive this object as their parent.
		return agreementMethod;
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

		// Convert the reference to a string
		String valueString = value.toString();

		// The parent is presumed to be an AgreementMethodState
		AgreementMethodState agreementMethodState = (AgreementMethodState) parent;

		// The local name is matched exactly, unlike the case-insensitive comparison used in the
		// data handlers.
		if (qName.getLocalName().toString().equals(ALGORITHM)) {
			agreementMethodState.setAlgorithm(valueString);
		}
	}
}
