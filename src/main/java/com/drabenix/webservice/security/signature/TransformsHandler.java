package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * The class implements an XML element handler that processes the contents of
 * the Transforms element.
 */
public class TransformsHandler extends AbstractSignedInfoHandler {
	/**
	 * The singleton instance of this class; no state is used so single
	 * instance holds for all handling requests.
	 */
	private static TransformsHandler INSTANCE = new TransformsHandler();

	/**
	 * Constructs a new instance.
	 * This is not a public constructor.
	 */
	private TransformsHandler() {

	}

	/**
	 * Returns the only instance of this class.
	 * @return The only instance of this class
	 */
	public static TransformsHandler getInstance() {
		// Sharing one instance is possible because this handler keeps no fields; only content
		// inside a Reference is recorded, at depth 3.
		return INSTANCE;
	}

	/**
	 * Handles element starting events.
	 * @return The data context to use in the following calls
	 */
	public Object startElement(GlobalContext global_context, Object data_context, CharArrayReference namespace, QName qname, SchemaComponent component, Attributes attributes, boolean complete) throws TLException {
		/* invoke the superclass method but only if the
		 * signature is that of a Reference, being the content of a SignedInfo.
		 */
		if (data_context instanceof Reference) {
			/* store this element now since it is encountered inside a Reference. */
			super.storeElement(global_context, data_context, namespace, qname, 2, component, attributes, complete);
		}
		/* return the data context object. */
		return data_context;
	}

	/**
	 * Handles namespace events.
	 * @param global_context The global context
	 * @param data_context The data context
	 * @param prefix The reference to the prefix
	 * @param namespace The reference to the namespace URI
	 * @param complete Whether more is coming
	 */
	public void namespace(GlobalContext global_context, Object data_context, CharArrayReference prefix, CharArrayReference namespace, boolean complete) throws TLException {
		/* invoke this method but only if the
		 * signature is that of a Reference, being the content of a SignedInfo. */
		if (data_context instanceof Reference) {
			/* get a typed signature object from the data context. */
			Reference reference = (Reference)data_context;
			/* if this is the xmldsig namespace, set this bit. */
			if (reference.isDefaultNameSpace(prefix, namespace)) {
				// The flag tells the Reference that its Transforms element carries the default
				// signature namespace, which matters when the stored markup is rendered again.
				reference.setTransformsNS(true);
			}
			/* record the namespace declaration inside the Reference. */
			super.storeNamespace(global_context, data_context, prefix, namespace, 3, complete);
		}
	}

	/**
	 * Handles character value content events.
	 * @param global_context The global context
	 * @param data_context The data context
	 * @param content The character sequence reference to the text
	 * @param more Whether more content may follow
	 */
	public void text(GlobalContext global_context, Object data_context, CharArrayReference content, boolean more) throws TLException {
		/* invoke the superclass method but only if the
		 * signature is that of a Reference, being the content of a SignedInfo. */
		if (data_context instanceof Reference) {
			/* store this text now since it is encountered inside a Reference. */
			super.storeText(global_context, data_context, content, 3, more);
		}
	}
}
