package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.security.pki.SecurityTokenReferencePublicKey;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * The class implements an XML element handler that process the contents of the
 * Wsse:Reference element.
 */
public class  WsseReferenceHandler extends AbstractElementHandler {

	/**
	 * The name of the URI attribute.
	 */
	public static final String URI = "URI";

	/**
	 * The singleton instance of this class; no state is used so single
	 * instance holds for all handling requests.
	 */
	private static WsseReferenceHandler INSTANCE = new WsseReferenceHandler();

	/**
	 * Constructs a new instance using specified parameters.
	 *
	 * This is not a public constructor.
	 */
	private WsseReferenceHandler() {

	}

	/**
	 * Returns the only instance of this class.
	 *
	 * @return the only instance of this class.
	 */
	public static WsseReferenceHandler getInstance() {
		// Sharing one instance is possible because this handler keeps no fields.
		return INSTANCE;
	}

	/**
	 * Returns whether character content streaming is allowed.
	 *
	 * @return whether character content streaming is allowed
	 */

	public boolean isContentStreamingAllowed() {
		// Returning false means text arrives for this element without content streaming.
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
	 *
	 * @return the data context to use in attribute, text, etc calls following
	 *         after this one.
	 *
	 * @throws TLException if the start of the element is not valid or accepted.
	 */
	public Object startElement(GlobalContext global_context, Object data_context, CharArrayReference namespace, QName qname, SchemaComponent component, Attributes attributes, boolean complete) throws TLException {
		// The context is passed on unchanged, so the URI attribute is applied to the enclosing
		// SecurityTokenReferencePublicKey.
		Object result = data_context;
		/* return the data context object. */
		return result;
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
		/*check if the local name of the qualified name is "URI" */
		if (qname.getLocalName().toString().equals(URI) && data_context != null && data_context instanceof SecurityTokenReferencePublicKey)
		{
			((SecurityTokenReferencePublicKey)data_context).setURI(value);
		}
	}
}
