/*
 * Singleton handler for a reference-parameters element. startElement opens an empty
 * ReferenceParametersType, which the any-element handler fills with the nested elements.
 * endElement then sets the completed container as the reference parameters of the enclosing
 * EndPointReferenceType.
 */
package com.drabenix.webservice.wsad.handlers;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.webservice.wsad.dataobjects.ReferenceParametersType;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class ReferenceParametersHandler extends AbstractElementHandler{
	
	/**
	 * Single shared instance returned by getInstance. It has no fields, so it can be reused for
	 * every element.
	 */
	private static final 
	ReferenceParametersHandler 	HANDLER_INSTANCE=new ReferenceParametersHandler();
	
	//factory
	public  static 
	ElementHandler getInstance(){
		return HANDLER_INSTANCE;
	}
	
	private ReferenceParametersHandler(){
		
	}
	

	public  Object 		startElement(GlobalContext 	gx, 
			 						     Object            current,
			 						     CharArrayReference	element_namespace, 
			 						     QName 				element_qname, 
			 						     SchemaComponent 	current_com, 
			 						     Attributes 		atts, 
			 						     boolean is_empty) throws TLException {
		
		// Namespace, name and attributes of the element are not recorded. Only its children are
		// kept, added later through addAnyElement.
		return new ReferenceParametersType();
	}
	

	public void		endElement		(GlobalContext 		gx, 
									 Object            current,
									 Object 			child) throws TLException{
		
		// child is the container from startElement, and current must be an EndPointReferenceType.
		// Otherwise either cast throws ClassCastException.
		ReferenceParametersType parameters=(ReferenceParametersType)child;
		EndPointReferenceType end_point=(EndPointReferenceType)current;
		end_point.setReferenceParameters(parameters);
		
	}

}
