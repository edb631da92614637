package com.drabenix.webservice.security.encryption.key;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles CarriedKeyName. The text is copied into the enclosing EncryptedKeyState.
 */
class CarriedNameHandler extends AbstractElementHandler {
	
	public static String URI = "URI";

	// The singleton instance of this handler.
	private static CarriedNameHandler INSTANCE = new CarriedNameHandler();

	/**
	 * Retrieves the singleton instance of this handler.
	 * 
	 * @return the singleton instance of this handler.
	 */
	public static CarriedNameHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Creates a new instance of this class. This method is private so it is not
	 * accessible to anything outside this class.
	 */
	private CarriedNameHandler() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drabenix.xml.semtex.AbstractElementHandler#startElement(com.drabenix.xml.semtex.GlobalContext,
	 *      java.lang.Object, com.drabenix.util.CharArrayReference,
	 *      com.drabenix.util.xml.QName,
	 *      com.drabenix.validation.SchemaComponent,
	 *      com.drabenix.xml.parser.common.Attributes, boolean)
	 */
	@Override
	public Object startElement(GlobalContext context, Object parent, CharArrayReference raw,
			QName qName, SchemaComponent schema, Attributes attrs,
			boolean isEmpty) throws TLException
	{
		// The parent EncryptedKeyState is passed through to the text callback.
		return parent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drabenix.xml.semtex.AbstractElementHandler#text(com.drabenix.xml.semtex.GlobalContext,
	 *      java.lang.Object, com.drabenix.util.CharArrayReference, boolean)
	 */
	@Override
	public void text(GlobalContext context, Object parent, CharArrayReference value,
			boolean isComplete) throws TLException
	{
		((EncryptedKeyState) parent).setCarriedName(value.toString());
	}
}
