/*
 * Element handler that feeds its element's text into a DSA public key: text casts the inherited
 * context object to DSAPublicKey and passes each text chunk to setY.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.webservice.security.pki.DSAPublicKey;
import com.drabenix.xml.semtex.AbstractInheritedContextElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class YHandler extends AbstractInheritedContextElementHandler {

	/**
	 * The private constructor makes this the only instance getInstance returns.
	 */
	private static YHandler INSTANCE = new YHandler();

	private YHandler() {

	} // constructor

	/**************************************************************************/

	public static YHandler getInstance() {
		return(INSTANCE);
	} // getInstance

	/**************************************************************************/

	public boolean isContentStreamingAllowed() {
		return(false);
	} // isContentStreamingAllowed

	/**************************************************************************/

	public void text(GlobalContext global,
							Object inherited,
							CharArrayReference text,
							boolean last) throws TLException {

		((DSAPublicKey)inherited).setY(text);

	} // text

	/**************************************************************************/

} // YHandler
