package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.security.pki.X509Data;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * The class implement a XML element handler that process the contents of the
 * X509Data element.
 */
public class X509DataHandler extends AbstractElementHandler {
	/**
	 * The singleton instance of this class.
	 */
	private static X509DataHandler INSTANCE = new X509DataHandler();

	/**
	 * Constructs a new instance.
	 */
	private X509DataHandler() {

	}

	/**
	 * Returns the only instance of this class.
	 * @return The only instance of this class
	 */
	public static X509DataHandler getInstance() {
		// Sharing one instance is possible because this handler keeps no fields; each element
		// start creates a fresh X509Data that child handlers inherit as their context.
		return INSTANCE;
	}

	/* handles the start of the element in the stream. */
	public Object startElement(GlobalContext global_context, Object data_context, CharArrayReference namespace, QName qname, SchemaComponent component, Attributes attributes, boolean complete) throws TLException {
		/* create a new X509Data instance for the signature being processed. */
		X509Data x509Data = new X509Data();
		/* set the created X509Data instance as the public key of the
		 * signature being processed.
		 */
		((XMLSignature)data_context).setPublicKey(x509Data);
		/* return the new X509Data as the data context. */
		return x509Data;
	}

	/* handles the end of the element in the stream. */
	public void endElement(GlobalContext global_context, Object parent_context, Object data_context) throws TLException {
		((X509Data)data_context).create();
	}
}
