package com.drabenix.webservice.security.encryption;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles the xenc:CipherValue of an EncryptedKey or EncryptedData: its base64 text goes to the
 * EncryptedBase that CipherData passes through.
 */
public class CipherValueHandler extends AbstractElementHandler {

	// The singleton instance of this handler.
	private static CipherValueHandler INSTANCE = new CipherValueHandler();

	/**
	 * Retrieves the singleton instance of this handler.
	 * 
	 * @return the singleton instance of this handler.
	 */
	public static CipherValueHandler getInstance() {
		return INSTANCE;
	}

	private CipherValueHandler() {
		super();
	}

	@Override
	public boolean isContentStreamingAllowed() {
		// Content is not streamed to this handler. setCipherValue overwrites its value, so text
		// arriving in several calls would keep only the last piece.
		return false;
	}

	/**
	 * The parent must be an EncryptedBase; any other parent type fails with ClassCastException.
	 */
	@Override
	public void text(GlobalContext context, Object parent,
			CharArrayReference value, boolean isComplete) throws TLException {
		((EncryptedBase) parent).setCipherValue(value);
	}
}
