package com.drabenix.webservice.security.authentication;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This is the default handler for the CipherData element.
 * It basically does nothing but it allows the CipherData element to be called ( and do nothing )
 * 
 */
class CipherDataHandler extends AbstractElementHandler
{
	/**
	 * Stateless shared instance.
	 */
	private static CipherDataHandler INSTANCE = new CipherDataHandler();


	public static CipherDataHandler getInstance()
	{
		return INSTANCE;
	} 

	private CipherDataHandler(){
		super();
	}
	/**
	 * When the start of an element is read and this is being ingested
	 * then just do nothing an return the same object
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
	public Object startElement(	GlobalContext context,
								Object caller,
								CharArrayReference startUri,
								QName startQName,
								SchemaComponent schComponent,
								Attributes attributes,
								boolean attributesStreaming) throws TLException
	{
		// Returns the caller unchanged, so child elements receive the enclosing element's state
		// object.
		return caller;
	}
}
