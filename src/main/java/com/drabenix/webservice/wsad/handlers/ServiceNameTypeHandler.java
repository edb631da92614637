/*
 * Singleton handler for a service-name element. It builds a ServiceNameType from the element's
 * attributes, prefix and qualified name, and attaches each text chunk to it. It then sets the
 * result as the service name of the enclosing EndPointReferenceType. Unlike the other handlers, it
 * supplies startElement, text and endElement itself, so it needs no base class beyond
 * AbstractElementHandler.
 */
package com.drabenix.webservice.wsad.handlers;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.webservice.wsad.dataobjects.ServiceNameType;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class ServiceNameTypeHandler  extends AbstractElementHandler{

	private ServiceNameTypeHandler(){}
	
	private static final 
	ServiceNameTypeHandler 	HANDLER_INSTANCE=new ServiceNameTypeHandler();
	
	//factory
	public  static 
	ElementHandler getInstance(){
		return HANDLER_INSTANCE;
	}
	public boolean isAttributeStreamingAllowed() {
		 return false;
	}
	
	public  Object 		startElement(GlobalContext 	gx, 
								         Object   current,
								         CharArrayReference	element_namespace, 
								         QName 				element_qname, 
								         SchemaComponent 	current_com, 
								         Attributes 		atts, 
								         boolean is_empty) throws TLException {
		  
		 // A new object per element keeps the singleton free of per-parse state. The returned
		 // object is what text and endElement later cast to ServiceNameType.
		 ServiceNameType   service_name=new ServiceNameType();
		 
		 service_name.setAnyAttributes(atts);
		 service_name.setElementPrefix(element_namespace);
		 service_name.setElementQName(element_qname);
		 
		 return service_name;	
	}
	
	public void text(GlobalContext gx, 
			  		 Object current,
			  		 CharArrayReference chunk,
			  		 boolean resolve_ref) throws TLException{
		 
		 // current must be the ServiceNameType from startElement. Each chunk is passed to attach
		 // on it, so split text lands on one object.
		 ServiceNameType   service_name=(ServiceNameType)current;
		 service_name.attach(chunk);
	
	}
	
	public void		endElement		(GlobalContext 		gx, 
						 Object            current,
						 Object 			child) throws TLException{
		
		// The parent must be an EndPointReferenceType and the child the ServiceNameType built
		// above. Otherwise a ClassCastException is thrown.
		EndPointReferenceType end_point=(EndPointReferenceType)current;
		end_point.setServiceName((ServiceNameType)child);
	}
}
