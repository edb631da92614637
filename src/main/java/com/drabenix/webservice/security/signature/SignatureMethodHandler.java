/*
 * Handles the SignatureMethod element. It records the chosen signature algorithm and a
 * default-namespace flag on the XMLSignature, and passes every part of the element on to the
 * inherited store methods. The element itself is stored at depth 1, and its attributes, namespaces
 * and text at depth 2.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.security.SignatureAlgorithm;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.GlobalContext;

public class SignatureMethodHandler extends AbstractSignedInfoHandler
{
	// Attributes
	public static final String ALGORITHM = "Algorithm";

	private static SignatureMethodHandler INSTANCE;

	static
	{
		INSTANCE = new SignatureMethodHandler();
	}

	private SignatureMethodHandler()
	{
	}

	public static SignatureMethodHandler getInstance()
	{
		return INSTANCE;
	}

	public boolean isContentStreamingAllowed()
	{
		return false;
	}

	public Object startElement(GlobalContext globalContext, Object obj,
			CharArrayReference name, QName qname, SchemaComponent schemaComponent, Attributes attributes,
			boolean streamingAllowed) throws TLException
	{
		// Returns the same XMLSignature, so the attribute, namespace and text callbacks for this
		// element receive it as obj.
		super.storeElement(globalContext, obj, name, qname, 1, schemaComponent, attributes, streamingAllowed);

		return obj;
	}

	public void attribute(GlobalContext globalContext, Object obj,
			CharArrayReference name, QName qname, SchemaComponent schemaComponent,
			CharArrayReference value, boolean streamingAllowed) throws TLException
	{
		if (ALGORITHM.equals(qname.getLocalName().toString()))
		{
			// sign later asks this algorithm for the Signature instance it signs with.
			SignatureAlgorithm algorithm = SignatureAlgorithm.getInstance(value);

			((XMLSignature) obj).setSignatureAlgorithm(algorithm);
		}

		// Every attribute is stored, the Algorithm attribute included.
		super.storeAttribute(globalContext, obj, name, qname, schemaComponent, value, 2, streamingAllowed);
	}

	public void namespace(GlobalContext globalContext, Object obj,
			CharArrayReference prefixName, CharArrayReference namespaceURIName, boolean streamingAllowed)
			throws TLException
	{
		XMLSignature xmlSignature = (XMLSignature) obj;

		// This handler only ever sets the flag and never clears it.
		if (xmlSignature.isDefaultNameSpace(prefixName, namespaceURIName))
			xmlSignature.setSignatureMethodNS(true);
		
		super.storeNamespace(globalContext, obj, prefixName, namespaceURIName, 2, streamingAllowed);
	}

	public void text(GlobalContext globalContext, Object obj,
			CharArrayReference value, boolean streamingAllowed) throws TLException
	{
		super.storeText(globalContext, obj, value, 2, streamingAllowed);
	}

}
