/*
 * Singleton handler for arbitrary elements nested inside a reference-properties container.
 * startElement and text come from AbstractAnyElementHandler. endElement links each finished
 * AnyElement into the container or into its enclosing AnyElement.
 */
package com.drabenix.webservice.wsad.handlers;

import com.drabenix.error.TLException;
import com.drabenix.webservice.message.AnyElement;
import com.drabenix.webservice.wsad.dataobjects.ReferencePropertiesType;
import com.drabenix.webservice.wsat.handlers.AbstractAnyElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class ReferencePropertiesAnyElementHandler extends AbstractAnyElementHandler{
	
	private ReferencePropertiesAnyElementHandler(){
		super();
	}
	
	private static final 
	ReferencePropertiesAnyElementHandler 	HANDLER_INSTANCE=new ReferencePropertiesAnyElementHandler();
	
	//factory
	public  static 
	ElementHandler getInstance(){
		return HANDLER_INSTANCE;
	}
	
	public void		endElement		(GlobalContext 		gx, 
									 Object            current,
									 Object 			child) throws TLException{
		// A top-level child is added to the ReferencePropertiesType, and a deeper one is added to
		// its parent AnyElement. For example, y inside x inside the container goes to x, and x
		// goes to the container. Any other parent type makes the cast fail.
		if(current instanceof ReferencePropertiesType)
			((ReferencePropertiesType)current).addAnyElement((AnyElement)child);
		else
			((AnyElement)current).addChildElement((AnyElement)child);
	}

}
