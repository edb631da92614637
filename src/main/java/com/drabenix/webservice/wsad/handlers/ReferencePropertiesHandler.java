/*
 * Singleton handler for a reference-properties element. startElement creates an empty
 * ReferencePropertiesType, which the any-element handler fills with nested elements. endElement
 * stores the completed container as the reference properties of the enclosing
 * EndPointReferenceType.
 */
package com.drabenix.webservice.wsad.handlers;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.webservice.wsad.dataobjects.ReferencePropertiesType;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class ReferencePropertiesHandler extends AbstractElementHandler{
	/**
	 * Shared instance handed out by getInstance. The class has no mutable fields, so one instance
	 * serves all parses.
	 */
	private static final 
	ReferencePropertiesHandler 	HANDLER_INSTANCE=new ReferencePropertiesHandler();
	
	//factory
	public  static 
	ElementHandler getInstance(){
		return HANDLER_INSTANCE;
	}
	
	private ReferencePropertiesHandler(){
		
	}
	

	public  Object 		startElement(GlobalContext 	gx, 
			 						 Object            current,
			 						 CharArrayReference	element_namespace, 
			 						 QName 				element_qname, 
			 						 SchemaComponent 	current_com, 
			 						 Attributes 		atts, 
			 						 boolean is_empty) throws TLException {
		
		// The element's own namespace, name and attributes are dropped. Only the children added
		// through addAnyElement are kept.
		return new ReferencePropertiesType();
	}
	

	public void		endElement		(GlobalContext 		gx, 
									 Object            current,
									 Object 			child) throws TLException{
		// child is the container created by startElement, and current must be an
		// EndPointReferenceType. A mismatch throws ClassCastException.
		ReferencePropertiesType property=(ReferencePropertiesType)child;
		EndPointReferenceType end_point=(EndPointReferenceType)current;
		end_point.setReferenceProperties(property);
	}

}
