/*
 * Builds the CoordinationContext for a coordination context header and hands it on once the
 * element closes. startElement creates the object that child handlers fill in, and endElement
 * passes the finished object to handleContextHeader, which subclasses override to act on it.
 */
package com.drabenix.webservice.wsat.handlers.contextheader;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class CoordinationContextHeaderHandler extends AbstractElementHandler {

	private int m_type = 0;

	private static final CoordinationContextHeaderHandler HANDLER_INSTANCE = new CoordinationContextHeaderHandler();

	protected CoordinationContextHeaderHandler() {
	}

	@Override
	public int getHandlerType() {
		// m_type is never reassigned, so this handler always reports type 0.
		return m_type;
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
		// Child handlers cast their parent argument to CoordinationContext and fill it in, so this
		// is the object they populate; the header's own attributes are kept on it.
		final CoordinationContext context = new CoordinationContext();
		if (prefix != null) {
			context.setPrefix(prefix.copy(false));
		}
		context.setAnyAttributes(attributes);
		return context;
	}

	@Override
	public void endElement(GlobalContext gc, Object parent, Object _context) throws TLException {

		try {
			this.handleContextHeader(gc, (CoordinationContext) _context);
		} catch (TLException e) {
			// The error is logged only when error logging is enabled, then rethrown unchanged so
			// the parse still fails.
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
				LogHandler.logException(e);
			}
			throw e;
		}
	}

	protected void handleContextHeader(GlobalContext gc, CoordinationContext _context) throws TLException {
		// TransactionRequestHandler overrides this and stores the context under the same key
		// before acting on it.
		gc.set("coordination_context", _context);
	}
}
