package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.webservice.security.pki.X509Data;
import com.drabenix.xml.semtex.AbstractInheritedContextElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * The class implement a XML element handler that process the contents of the
 * X509IssuerName element.
 */
public class X509IssuerNameHandler extends AbstractInheritedContextElementHandler {
	/**
	 * The singleton instance of this class.
	 */
	private static X509IssuerNameHandler INSTANCE = new X509IssuerNameHandler();

	/**
	 * Constructs a new instance.
	 */
	private X509IssuerNameHandler() {

	}

	/**
	 * Returns the only instance of this class.
	 * @return The only instance of this class
	 */
	public static X509IssuerNameHandler getInstance() {
		// Sharing one instance is possible because this handler keeps no fields; the inherited
		// context is the enclosing X509Data.
		return INSTANCE;
	}
	/**
	 * Returns whether character content streaming is allowed.
	 * @return False if no text is allowed in this element
	 */
	public boolean isContentStreamingAllowed() {
		// Returning false means text arrives without content streaming before it is stored as the
		// issuer name.
		return false;
	}

	/**
	 * Handles character value content events.
	 * @param global_context The global context
	 * @param data_context The data context
	 * @param content The character sequence reference to the text
	 * @param more Whether more content may follow
	 * @throws TLException  if an error occurs while handling the character event
	 */
	public void text(GlobalContext global_context, Object data_context, CharArrayReference content, boolean more) throws TLException {
		((X509Data)data_context).setIssuerName(content);
	}
}
