/*
 * Reads the coordination type text of a coordination context header into the CoordinationContext
 * being built. This handler builds no object of its own: startElement returns the parent, so the
 * text callback receives the context directly.
 */
package com.drabenix.webservice.wsat.handlers.contextheader;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xml.types.XSAnyURI;

public class CoordinationTypeElementHandler extends AbstractElementHandler {

	private static final CoordinationTypeElementHandler HANDLER_INSTANCE = new CoordinationTypeElementHandler();

	private CoordinationTypeElementHandler() {
	}

	public static ElementHandler getInstance() {
		return HANDLER_INSTANCE;
	}

	@Override
	public Object startElement(final GlobalContext gc, final Object parent, final CharArrayReference prefix,
		final QName name, final SchemaComponent declarationElement, final Attributes attributes,
		final boolean isReference) throws TLException {
		return parent;
	}

	@Override
	public void text(GlobalContext gc, Object parent, CharArrayReference text, boolean isReference)
		throws TLException {
		CoordinationContext context = (CoordinationContext) parent;
		// The raw text is wrapped as an XSAnyURI. A parent that is not a CoordinationContext fails
		// at the cast above with a ClassCastException.
		context.setCoordinationType(new XSAnyURI(text));
	}
}
