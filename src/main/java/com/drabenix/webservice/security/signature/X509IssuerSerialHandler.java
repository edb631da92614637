package com.drabenix.webservice.security.signature;

import com.drabenix.xml.semtex.AbstractInheritedContextElementHandler;

/**
 * The class implement a XML element handler that process the contents of the
 * X509IssuerSerial element.
 */
public class X509IssuerSerialHandler extends AbstractInheritedContextElementHandler {
	/**
	 * The singleton instance of this class.
	 */
	private static X509IssuerSerialHandler INSTANCE = new X509IssuerSerialHandler();

	/**
	 * Constructs a new instance.
	 */
	private X509IssuerSerialHandler() {

	}

	/**
	 * Returns the only instance of this class.
	 * @return The only instance of this class
	 */
	public static X509IssuerSerialHandler getInstance() {
		// This handler adds no behaviour, so its children inherit the enclosing X509Data as their
		// context.
		return INSTANCE;
	}
}
