/*
 * Builds the Identifier of a coordination context header. startElement creates it with the
 * element's attributes and prefix, text or cdata attach the content, and endElement stores it on
 * the enclosing CoordinationContext. TransactionRequestHandler later reads this identifier's typed
 * value to choose between local and remote handling.
 */
package com.drabenix.webservice.wsat.handlers.contextheader;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.webservice.wscoor.dataobjects.Identifier;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class IdentifierElementHandler extends AbstractElementHandler {

	private static final IdentifierElementHandler HANDLER_INSTANCE = new IdentifierElementHandler();

	private IdentifierElementHandler() {
	}

	public static IdentifierElementHandler getInstance() {
		return HANDLER_INSTANCE;
	}

	@Override
	public boolean isAttributeStreamingAllowed() {
		return false;
	}

	@Override
	public Object startElement(final GlobalContext gc, final Object parent, final CharArrayReference prefix,
		final QName name, final SchemaComponent declarationElement, final Attributes attributes,
		final boolean isReference) throws TLException {
		Identifier identifier = new Identifier();
		identifier.setAttributes(attributes);
		if (prefix != null) {
			identifier.setPrefix(prefix.copy(false));
		}
		return identifier;
	}

	@Override
	public void text(GlobalContext gc, Object parent, CharArrayReference text, boolean isReference)
		throws TLException {
		Identifier identifier = (Identifier) parent;
		// Any exception from attach, not only a TLException, is caught and at most logged, so
		// malformed identifier text does not stop the parse.
		try {
			identifier.attach(text);
		} catch (Exception e) {
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
				LogHandler.logException(e);
			}
		}
	}

	/**
	 * Unlike text, this path has no catch, so a failure in attach propagates out of the parse.
	 */
	public void cdata(GlobalContext gc, Object parent, CharArrayReference text, boolean isReference)
		throws TLException {
		Identifier identifier = (Identifier) parent;
		identifier.attach(text);
	}

	@Override
	public void endElement(GlobalContext gc, Object parent, Object _identifier) throws TLException {
		CoordinationContext context = (CoordinationContext) parent;
		context.setIdentifier((Identifier) _identifier);
	}
}
