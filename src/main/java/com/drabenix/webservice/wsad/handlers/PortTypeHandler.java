/*
 * Singleton handler for a port-type element. The inherited startElement and text build an
 * AttributedQName, and endElement stores it as the port type of the enclosing
 * EndPointReferenceType.
 */
package com.drabenix.webservice.wsad.handlers;

import com.drabenix.error.TLException;
import com.drabenix.webservice.wsad.dataobjects.AttributedQName;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class PortTypeHandler extends AttributedQNameElementHandler{

	private PortTypeHandler(){}
	
	private static final 
	PortTypeHandler 	HANDLER_INSTANCE=new PortTypeHandler();
	
	//factory
	public  static 
	ElementHandler getInstance(){
		return HANDLER_INSTANCE;
	}
	
	 public void		endElement		(GlobalContext 		gx, 
												         Object            current,
												         Object 			child) throws TLException{
		 
		 // The parent must be an EndPointReferenceType and the child the AttributedQName from the
		 // inherited startElement, or a ClassCastException follows.
		 EndPointReferenceType end_point=(EndPointReferenceType)current;
		 
		 end_point.setPortType((AttributedQName)child);
	}
	

}
