/*
 * Builds the Expires value of a coordination context header in three steps. startElement creates
 * an Expires holding the element's attributes and prefix, text attaches the character content, and
 * endElement stores the finished Expires on the enclosing CoordinationContext.
 */
package com.drabenix.webservice.wsat.handlers.contextheader;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.webservice.wscoor.dataobjects.Expires;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class ExpiresElementHandler extends AbstractElementHandler {

	private static final ExpiresElementHandler HANDLER_INSTANCE = new ExpiresElementHandler();

	private ExpiresElementHandler() {
	}

	public static ElementHandler getInstance() {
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
		// The new Expires is returned so that the later text and endElement calls receive it, as
		// their parent and child arguments respectively.
		Expires expires = new Expires();
		expires.setAnyAttributes(attributes);
		if (prefix != null) {
			expires.setPrefix(prefix.copy(false));
		}
		return expires;
	}

	@Override
	public void text(GlobalContext gc, Object parent, CharArrayReference text, boolean isReference)
		throws TLException {
		Expires expires = (Expires) parent;
		expires.attach(text);
	}

	@Override
	public void endElement(GlobalContext gc, Object parent, Object _expires) throws TLException {
		// The cast only succeeds when the expires element sits directly inside the header, whose
		// start handling returns a CoordinationContext.
		CoordinationContext context = (CoordinationContext) parent;
		context.setExpires((Expires) _expires);
	}
}
