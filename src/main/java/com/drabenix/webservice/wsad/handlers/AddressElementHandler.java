/*
 * Singleton handler for an address element. The inherited startElement and text build an
 * AttributedURI, and endElement stores it as the address of the enclosing EndPointReferenceType.
 */
package com.drabenix.webservice.wsad.handlers;

import com.drabenix.error.TLException;
import com.drabenix.webservice.wsad.dataobjects.AttributedURI;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class AddressElementHandler extends AttributedURIElementHandler{
 
	private AddressElementHandler(){
		super();
	}
	
	private static final 
	AddressElementHandler 	HANDLER_INSTANCE=new AddressElementHandler();
	
	//factory
	public  static 
	ElementHandler getInstance(){
		return HANDLER_INSTANCE;
	}
	
	public void		endElement		(GlobalContext 		gx, 
									 Object            current,
									 Object 			child) throws TLException{
		// The parent must be an EndPointReferenceType and the child the AttributedURI built by the
		// inherited startElement, or these casts throw ClassCastException.
		EndPointReferenceType  end_point_ref=(EndPointReferenceType)current;
		end_point_ref.setAddress((AttributedURI)child);
	}

}
