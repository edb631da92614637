package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.semtex.AbstractInheritedContextElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * The class implements an XML element handler that process the contents of the
 * SignatureValue element.
 */
public class  SignatureValueHandler extends AbstractInheritedContextElementHandler {
	/**
	 * The name of the Id attribute.
	 */
	public static final String ID = "Id";

	/**
	 * The singleton instance of this class; no state is used so single
	 * instance holds for all handling requests.
	 */
	private static SignatureValueHandler INSTANCE = new SignatureValueHandler();

	/**
	 * Constructs a new instance using specified parameters.
	 *
	 * This is not a public constructor.
	 */
	private SignatureValueHandler() {

	}

	/**
	 * Returns the only instance of this class.
	 *
	 * @return the only instance of this class.
	 */
	public static SignatureValueHandler getInstance() {
		// Sharing one instance is possible because this handler keeps no fields; all state lives
		// in the XMLSignature passed as the data context.
		return INSTANCE;
	}

	/**
	 * Returns whether character content streaming is allowed.
	 *
	 * @return whether character content streaming is allowed
	 */
	public boolean isContentStreamingAllowed() {
		// Returning false means text arrives for this element without content streaming, which
		// text relies on when it stores a single copy as the signature value.
		return false;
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
			((XMLSignature)data_context).setSignatureValueId(value);
		}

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
		/* set the signature on the current signature info object being created. */
		((XMLSignature)data_context).setSignatureValue(
			(CharArrayReference)content.copy(true)
		);
	}
}
