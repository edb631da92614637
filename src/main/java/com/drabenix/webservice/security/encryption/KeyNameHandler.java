package com.drabenix.webservice.security.encryption;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles the ds:KeyName in the KeyInfo of an EncryptedKey or EncryptedData: the name of the key
 * store entry whose private key decrypts it.
 */
public class KeyNameHandler extends AbstractElementHandler {

	// The singleton instance of this handler.
	private static KeyNameHandler INSTANCE = new KeyNameHandler();

	/**
	 * Retrieves the singleton instance of this handler.
	 * 
	 * @return the singleton instance of this handler.
	 */
	public static KeyNameHandler getInstance() {
		return INSTANCE;
	}

	private KeyNameHandler() {
		super();
	}

	@Override
	public boolean isContentStreamingAllowed() {
		// Content is not streamed here. setKeyName overwrites its value, so only the last piece of
		// split text would remain.
		return false;
	}

	/**
	 * The parent must be the KeyInfoState that KeyInfoHandler returned.
	 */
	@Override
	public void text(GlobalContext context, Object parent,
			CharArrayReference value, boolean isComplete) throws TLException {
		((KeyInfoState) parent).setKeyName(value);
	}
}
