/*
 * Element handler for the signature element. On its start it creates an XMLSignature, initializes
 * it with the request's query runtime, publishes it in the global context under XML_SIGNATURE and
 * returns it, so later callbacks receive it as their parent; an Id attribute becomes the
 * signature's id.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.SOAPRequest;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class SignatureHandler extends AbstractElementHandler
{
	/**
	 * Key of the XMLSignature in the global context.
	 */
	public static String XML_SIGNATURE = "XmlSignature";

	// Attributes
	public static final String ID = "Id";

	/**
	 * One shared instance with no fields of its own; per-document state lives in the XMLSignature.
	 */
	private static SignatureHandler INSTANCE;

	static
	{
		INSTANCE = new SignatureHandler();
	}

	private SignatureHandler()
	{
	}

	public static SignatureHandler getInstance()
	{
		return INSTANCE;
	}

	public boolean isContentStreamingAllowed()
	{
		return false;
	}

	public Object startElement(GlobalContext globalContext, Object parent,
			CharArrayReference name, QName qname,
			SchemaComponent schemaComponent, Attributes attributes,
			boolean streamingAllowed) throws TLException
	{
		XMLSignature xmlSignature = new XMLSignature();

		// The global context must be a SOAPRequest, or this cast fails.
		xmlSignature.initialize(((SOAPRequest) globalContext).getQueryRuntime());

		globalContext.set(XML_SIGNATURE, xmlSignature);

		return xmlSignature;
	}

	public void endElement(GlobalContext globalContext, Object parent,
			Object obj) throws TLException
	{
	}

	public void attribute(GlobalContext globalContext, Object parent,
			CharArrayReference name, QName qname,
			SchemaComponent schemaComponent, CharArrayReference value,
			boolean streamingAllowed) throws TLException
	{
		// Matched on the local name, case-sensitively, unlike the case-insensitive Id check in
		// SignatureProcessor.
		if (ID.equals(qname.getLocalName().toString()))
		{
			((XMLSignature) parent).setId(value);
		}
	}

}
