package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * The class implements an XML element handler that process the contents of the
 * SignedInfo element.
 */
public class SignedInfoHandler extends AbstractSignedInfoHandler {
	/**
	 * The name of the Id attribute.
	 */
	public static final String ID = "Id";

	/**
	 * The singleton instance of this class; no state is used so single
	 * instance holds for all handling requests.
	 */
	private static SignedInfoHandler INSTANCE = new SignedInfoHandler();

	/**
	 * Constructs a new instance using specified parameters.
	 *
	 * This is not a public constructor.
	 */
	private SignedInfoHandler() {

	}

	/**
	 * Returns the only instance of this class.
	 *
	 * @return the only instance of this class.
	 */
	public static SignedInfoHandler getInstance() {
		// Sharing one instance is possible because this handler keeps no fields; element state is
		// stored through the superclass into the data context.
		return INSTANCE;
	}

	/**
	 * Returns whether character content streaming is allowed.
	 *
	 * @return whether character content streaming is allowed
	 */
	public boolean isContentStreamingAllowed() {
		// Returning false means text arrives for this element without content streaming, which the
		// stored SignedInfo copy depends on.
		return false;
	}

	/**
	 * Handles element starting events.
	 *
	 * @param global_context the global context.
	 * @param data_context the data context.
	 * @param namespace the reference to the namespace URI; can be null.
	 * @param qname the reference to the element name.
	 * @param component the schema component to validate with; can be null.
	 * @param attributes the collection of attributes to handle after this call.
	 * @param complete the boolean to indicate whether more is coming.
	 *
	 * @return the data context to use in attribute, text, etc calls following
	 *         after this one.
	 *
	 * @throws TLException if the start of the element is not valid or accepted.
	 */
	public Object startElement(GlobalContext global_context, Object data_context, CharArrayReference namespace, QName qname, SchemaComponent component, Attributes attributes, boolean complete) throws TLException {
		/* invoke the superclass method to store the element. */
		super.storeElement(global_context, data_context, namespace, qname, 0, component, attributes, complete);
		/* return the data context object. */
		return data_context;
	}

	/**
	 * Handles untyped attribute events.
	 *
	 * @param global_context the global context.
	 * @param data_context the data context.
	 * @param namespace the reference to the namespace URI.
	 * @param qname the qualified name of the attribute.
	 * @param component the schema component to validate with; can be null.
	 * @param value the character sequence reference to the attribute value.
	 * @param more the boolean to indicate if more value content follows.
	 *
	 * @throws TLException if an error occurs while handling the attribute event.
	 */
	public void attribute(GlobalContext global_context, Object data_context, CharArrayReference namespace, QName qname, SchemaComponent component, CharArrayReference value, boolean more) throws TLException {
		/* check if the local name of the qualified name is "Id". */
		if (ID.equals(qname.getLocalName().toString())) {
			((XMLSignature)data_context).setSignedInfoId(value);
		}
		/* invoke the superclass method to store the attribute. */
		super.storeAttribute(global_context, data_context, namespace, qname, component, value, 1, more);

	}

	/**
	 * Handles namespace events.
	 *
	 * @param global_context the global context.
	 * @param data_context the data context.
	 * @param prefix the reference to the prefix.
	 * @param namespace the reference to the namespace URI.
	 * @param complete the boolean to indicate whether more is coming.
	 *
	 * @throws TLException if an entity resolver returns a failure result for
	 *         this handling attempt.
	 */
	public void namespace(GlobalContext global_context, Object data_context, CharArrayReference prefix, CharArrayReference namespace, boolean complete) throws TLException {
		/* get a typed signature object from the data context. */
		XMLSignature xmlSignature = (XMLSignature)data_context;
		/* if this is the xmldsig namespace, set this bit. */
		if (xmlSignature.isDefaultNameSpace(prefix, namespace)) {
			// Recording that SignedInfo uses the default signature namespace affects how the
			// stored element is later rendered for canonicalization.
			xmlSignature.setSignedInfoNS(true);
		}
		/* invoke the superclass method to store the namespace. */
		super.storeNamespace(global_context, data_context, prefix, namespace, 1, complete);
	}

	/**
	 * Handles character value content events.
	 *
	 * @param global_context the global context.
	 * @param data_context the data context.
	 * @param content the character sequence reference to the text.
	 * @param more the boolean to indicate more content may follow.
	 *
	 * @throws TLException if an error occurs while handling the character event.
	 */
	public void text(GlobalContext global_context, Object data_context, CharArrayReference content, boolean more) throws TLException {
		/* invoke the superclass method to store the text. */
		super.storeText(global_context, data_context, content, 1, more);
	}
}
