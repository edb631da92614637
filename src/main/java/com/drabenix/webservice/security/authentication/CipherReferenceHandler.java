package com.drabenix.webservice.security.authentication;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Strings;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * CipherReferenceHandler - Handler for CipherReference element
 * This handler gets the URI string
 * 
 */
class CipherReferenceHandler extends AbstractElementHandler
{
	/**
	 * Context key under which the URI attribute value is stored.
	 */
	public static String CIPHERREFERENCEURI = "CipherReferenceURI";
	private static CipherReferenceHandler INSTANCE = new CipherReferenceHandler();
	public static final CharArrayReference URI = new CharString("URI");

	public static CipherReferenceHandler getInstance()
	{
		return INSTANCE;
	} 

	private CipherReferenceHandler(){
		super();
	}
	
	/**
	 * main routine - just do nothing and return the same object
	 * 
	 * @param context
	 * @param caller
	 * @param startUri
	 * @param startQName
	 * @param schComponent
	 * @param attributes
	 * @param attributesStreaming
	 * @return
	 * @throws TLException
	 */
	public Object startElement(	GlobalContext context, Object caller, CharArrayReference startUri, QName startQName,
	 							SchemaComponent schComponent, Attributes attributes,
								boolean attributesStreaming) throws TLException
	{
			// Returns the caller unchanged, so child elements keep the enclosing element's state
			// object.
			return caller;
	}
	
	//  readin the attribute URI
	public void attribute(
		GlobalContext context,
		Object caller,
		CharArrayReference attributeUri,
		QName attributeQName,
		SchemaComponent schemaComponent,
		CharArrayReference attributeValue,
		boolean isAttributeSpecified)
		throws TLException
	{
		// The attribute name is compared case-insensitively. A later CipherReference overwrites
		// the URI stored by an earlier one.
		if(Strings.equalsIgnoreCase(attributeQName.getLocalName(), URI)){
			context.set(CIPHERREFERENCEURI, attributeValue);
		}
	}

}
