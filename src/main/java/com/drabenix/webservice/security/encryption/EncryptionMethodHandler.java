package com.drabenix.webservice.security.encryption;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles the xenc:EncryptionMethod of an EncryptedKey or EncryptedData: its state is the
 * EncryptionMethodState of the parent EncryptedBase, which gets the Algorithm attribute; KeySize
 * and OAEPparams fill it too.
 */
public class EncryptionMethodHandler extends AbstractElementHandler {

	/**
	 * Only the local name is compared, so an Algorithm attribute in any namespace matches.
	 */
	public static final String ALGORITHM = "Algorithm";

	// The singleton instance of this handler.
	private static EncryptionMethodHandler INSTANCE = new EncryptionMethodHandler();

	/**
	 * Retrieves the singleton instance of this handler.
	 * 
	 * @return the singleton instance of this handler.
	 */
	public static EncryptionMethodHandler getInstance() {
		return INSTANCE;
	}

	private EncryptionMethodHandler() {
		super();
	}

	@Override
	public Object startElement(GlobalContext context, Object parent,
			CharArrayReference raw, QName qName, SchemaComponent schema,
			Attributes attrs, boolean isEmpty) throws TLException {
		// The state for the element's children and attributes is the EncryptionMethodState owned
		// by the parent. The parent must be an EncryptedBase.
		return ((EncryptedBase) parent).getEncryptionMethodState();
	}

	@Override
	public void attribute(GlobalContext context, Object parent,
			CharArrayReference raw, QName qName, SchemaComponent schema,
			CharArrayReference value, boolean defaultFlag) throws TLException {
		// Other attributes are ignored. The value is turned into a String here, unlike the
		// references other handlers store.
		if (qName.getLocalName().toString().equals(ALGORITHM))
			((EncryptionMethodState) parent).setAlgorithm(value.toString());
	}
}
