/*
 * Singleton handler for arbitrary elements nested inside a reference-parameters container.
 * startElement and text come from AbstractAnyElementHandler. endElement links each finished
 * AnyElement either into the container or into its enclosing AnyElement.
 */
package com.drabenix.webservice.wsad.handlers;

import com.drabenix.error.TLException;
import com.drabenix.webservice.message.AnyElement;
import com.drabenix.webservice.wsad.dataobjects.ReferenceParametersType;
import com.drabenix.webservice.wsat.handlers.AbstractAnyElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class ReferenceParametersAnyElementHandler extends AbstractAnyElementHandler{
	
	private ReferenceParametersAnyElementHandler(){
		super();
	}
	
	private static final 
	ReferenceParametersAnyElementHandler 	HANDLER_INSTANCE=new ReferenceParametersAnyElementHandler();
	
	//factory
	public  static 
	ElementHandler getInstance(){
		return HANDLER_INSTANCE;
	}
	
	public void		endElement		(GlobalContext 		gx, 
									 Object            current,
									 Object 			child) throws TLException{
		// The target depends on the parent. A top-level child is added to the
		// ReferenceParametersType, and a deeper element is added under its enclosing AnyElement.
		// For example, c inside b inside the container goes to b, and b goes to the container. Any
		// other parent type throws ClassCastException.
		if(current instanceof ReferenceParametersType)
			((ReferenceParametersType)current).addAnyElement((AnyElement)child);
		else
			((AnyElement)current).addChildElement((AnyElement)child);
	}

}
