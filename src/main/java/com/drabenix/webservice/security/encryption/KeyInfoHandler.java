package com.drabenix.webservice.security.encryption;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles the ds:KeyInfo of an EncryptedKey or EncryptedData: its state is the KeyInfoState of the
 * parent EncryptedBase, which its KeyName and RetrievalMethod fill.
 */
public class KeyInfoHandler extends AbstractElementHandler {

	// The singleton instance of this handler.
	private static KeyInfoHandler INSTANCE = new KeyInfoHandler();

	/**
	 * Retrieves the singleton instance of this handler.
	 * 
	 * @return the singleton instance of this handler.
	 */
	public static KeyInfoHandler getInstance() {
		return INSTANCE;
	}

	private KeyInfoHandler() {
		super();
	}

	@Override
	public Object startElement(GlobalContext context, Object parent,
			CharArrayReference raw, QName qName, SchemaComponent schema,
			Attributes attrs, boolean isEmpty) throws TLException {
		// Always returns the same KeyInfoState of the parent. A second KeyInfo under one encrypted
		// element would overwrite the first one's values.
		return ((EncryptedBase) parent).getKeyInfoState();
	}
}
