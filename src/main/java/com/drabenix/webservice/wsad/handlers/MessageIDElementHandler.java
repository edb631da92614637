/*
 * Singleton handler for a message-ID element. The inherited methods build an AttributedURI, and
 * endElement publishes it in the global context under the key MESSAGE_ID rather than attaching it
 * to the parent object.
 */
package com.drabenix.webservice.wsad.handlers;

import com.drabenix.error.TLException;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class MessageIDElementHandler extends AttributedURIElementHandler{
	
	private MessageIDElementHandler(){
		
	}
	
	private static final 
	MessageIDElementHandler 	HANDLER_INSTANCE=new MessageIDElementHandler();
	
	//factory
	public  static 
	ElementHandler getInstance(){
		return HANDLER_INSTANCE;
	}
	
	public void		endElement		(GlobalContext 		gx, 
									 Object            current,
									 Object 			child) throws TLException{
		
	   // current is ignored. Only the shared context receives the parsed URI.
	   gx.set("MESSAGE_ID", child);									
	}

	
	

}
