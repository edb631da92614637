/*
 * Singleton handler for a reply-to element. The inherited startElement builds an
 * EndPointReferenceType, and endElement stores it in the global context under the key REPLY_TO.
 */
package com.drabenix.webservice.wsad.handlers;

import com.drabenix.error.TLException;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class ReplyToElementHandler extends AbstractEndPointReferenceTypeHandler{
	
	private ReplyToElementHandler(){
		super();
	}
	
	private static final 
	ReplyToElementHandler 	HANDLER_INSTANCE=new ReplyToElementHandler();
	
	//factory
	public  static 
	ElementHandler getInstance(){
		return HANDLER_INSTANCE;
	}
	
	public void	endElement	(GlobalContext 	context, 
							 Object     	parent,
							 Object 		child) throws TLException {
		// The parent object is ignored. The parsed endpoint reference is kept only in the shared
		// context.
		context.set("REPLY_TO", child);
	}

}
