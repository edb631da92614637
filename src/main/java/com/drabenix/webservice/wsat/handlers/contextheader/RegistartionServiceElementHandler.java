/*
 * Builds the registration service endpoint of a coordination context header. startElement creates
 * an EndPointReferenceType carrying the element's prefix and qualified name, and endElement stores
 * it on the enclosing CoordinationContext.
 */
package com.drabenix.webservice.wsat.handlers.contextheader;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class RegistartionServiceElementHandler extends AbstractElementHandler {

	private static final RegistartionServiceElementHandler HANDLER_INSTANCE = new RegistartionServiceElementHandler();

	private RegistartionServiceElementHandler() {
	}

	public static RegistartionServiceElementHandler getInstance() {
		return HANDLER_INSTANCE;
	}

	public Object startElement(final GlobalContext gc, final Object parent, final CharArrayReference prefix, final QName name,
		final SchemaComponent declarationElement, final Attributes attributes, final boolean isReference)
		throws TLException {
		EndPointReferenceType endpoint = new EndPointReferenceType();
		// As in the other handlers, the prefix is copied because the parser reuses its buffer.
		endpoint.setPrefix(prefix == null ? null : prefix.copy(false));
		// The endpoint keeps the element name it was parsed under; a null prefix leaves the
		// endpoint's prefix null.
		endpoint.setQName(name);
		return endpoint;
	}

	public void endElement(GlobalContext gc, Object parent, Object _endpoint) throws TLException {
		// The cast requires the registration service element to sit directly inside the context
		// header, whose start handling returns a CoordinationContext.
		CoordinationContext context = (CoordinationContext) parent;
		context.setRegistrationService((EndPointReferenceType) _endpoint);
	}
}
