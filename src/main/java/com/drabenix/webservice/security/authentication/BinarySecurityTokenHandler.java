package com.drabenix.webservice.security.authentication;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

import java.util.HashMap;

/**
 * BinarySecurityTokenHandler - the class that builds and verifies this state when a binary security token
 *    is found
 *
 */
public class BinarySecurityTokenHandler extends AbstractElementHandler {
	public static final String ID = "Id";
	public static final String ENCODING_TYPE = "EncodingType";
	public static final String BASE64_ENCODING = "Base64Binary";
	public static final String HEX_ENCODING = "HexBinary";
	public static final String VALUE_TYPE = "ValueType";
	public static final String X509v3_CERT = "X509v3";
	public static final String BINARY_TOKEN = "BinaryToken";
	public static final String BINARY_TOKEN_MAP = "BinaryTokenMap";
	/**
	 * One shared instance serves every token. Per-token data lives in the BinarySecurityTokenState
	 * returned from startElement, never in this handler.
	 */
	private static BinarySecurityTokenHandler INSTANCE = new BinarySecurityTokenHandler();
	
	public static BinarySecurityTokenHandler getInstance(){
		return INSTANCE;
	}
	
	private BinarySecurityTokenHandler(){
		
	}
	
	/**
	*
	* This method indicates whether its parser allows the streaming of 
	* this element's attributes.
	* 
	* @return Whether this parser allows its element's attributes to
	* be streamed.
	*/
	public boolean isAttributeStreamingAllowed() {	
		return true;
	}
	/**
	*
	* This method indicates whether its parser allows the streaming of 
	* this element's contents.
	* 
	* @return Whether this parser allows its element's contents to
	* be streamed.
	*/
	public boolean isContentStreamingAllowed() {	
		// text() decodes the whole value in a single call and ignores isContinued, so the content
		// has to arrive in one piece.
		return false;
	}
	
	
	/**
	 * 
	 * When the start of an element is read, set up the BinarySecurityTokenState object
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
	public Object startElement(GlobalContext context, Object caller, CharArrayReference startUri, 
				QName startQName, SchemaComponent schComponent, Attributes attributes, boolean attributesStreaming) throws TLException {
		// Each token element gets a fresh state. The Id map is created only once per context, so
		// later tokens add to the same map. BINARY_TOKEN always points at the most recent token.
		BinarySecurityTokenState state = new BinarySecurityTokenState();
		// if its not there yet then create the hashmap ( should only have one element in it )
		if(context.get(BINARY_TOKEN_MAP) == null)
			context.set(BINARY_TOKEN_MAP, new HashMap());
		
		context.set(BINARY_TOKEN,state);
		return state;
	
	}
	
	/** 
	 * collect the ID, encoding type and value type for the binary security token
	 */
	public void attribute(GlobalContext context, Object caller, CharArrayReference attributeUri, QName attributeQName, 
			SchemaComponent schemaComponent, CharArrayReference attributeValue, boolean isAttributeSpecified) throws TLException {
		// Attributes are matched by local name only, case-sensitively. Any other attribute is
		// ignored.
		String attributeName = attributeQName.getLocalName().toString();
		
		if( attributeName.equals(ID)){
			((BinarySecurityTokenState)caller).setId(attributeValue);
		}else if(attributeName.equals(ENCODING_TYPE)){
			((BinarySecurityTokenState)caller).setEncodingType(attributeValue);
		}else if(attributeName.equals(VALUE_TYPE)){
			((BinarySecurityTokenState)caller).setValueType(attributeValue);
		}
	}
	
	
	/**
	 * EncodingType and ValueType must already be set on the state, because setCertificate reads
	 * both.
	 */
	public void text(GlobalContext context, Object caller, CharArrayReference text, boolean isContinued) throws TLException {
		((BinarySecurityTokenState)caller).setCertificate(context,text);
	}
}
