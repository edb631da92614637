/*
 * Attaches finished extension elements under a coordination context header to their owner, keeping
 * unknown header content as a tree of AnyElement objects. One shared instance is handed out by
 * getInstance.
 */
package com.drabenix.webservice.wsat.handlers.contextheader;

import com.drabenix.error.TLException;
import com.drabenix.webservice.message.AnyElement;
import com.drabenix.webservice.wsat.handlers.AbstractAnyElementHandler;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class ContextExtensionElementHandler extends AbstractAnyElementHandler {

	private static final ContextExtensionElementHandler HANDLER_INSTANCE_CONTEXT = new ContextExtensionElementHandler();

	private ContextExtensionElementHandler() {

	}

	public static ElementHandler getInstance() {
		return HANDLER_INSTANCE_CONTEXT;
	}

	public boolean isAttributeStreamingAllowed() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drabenix.xml.semtex.ElementHandler #endElement(com.drabenix.xml.semtex.GlobalContext,
	 *      java.lang.Object, java.lang.Object)
	 */
	@SuppressWarnings("static-access")
	public void endElement(GlobalContext gc, Object parent, Object child) throws TLException {
		// A CoordinationContext parent means the element sits directly under the header. Any other
		// parent is cast to AnyElement, so a deeper element becomes a nested child of its
		// enclosing extension element.
		if (parent instanceof CoordinationContext)
			((CoordinationContext) parent).addAnyElement((AnyElement) child);
		else {
			((AnyElement) parent).addChildElement((AnyElement) child);
		}

	}
}
