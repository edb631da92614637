/*
 * Base handler that turns an endpoint-reference element into a new EndPointReferenceType holding
 * the element's namespace prefix and qualified name. Subclasses such as the reply-to handler add
 * endElement to decide where the finished object goes.
 */
package com.drabenix.webservice.wsad.handlers;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class AbstractEndPointReferenceTypeHandler extends AbstractElementHandler{

	protected AbstractEndPointReferenceTypeHandler(){
		
	}
	
	public  Object 		startElement(GlobalContext 	gx, 
			 						     Object            current,
			 						     CharArrayReference	element_namespace, 
			 						     QName 				element_qname, 
			 						     SchemaComponent 	current_com, 
			 						     Attributes 		atts, 
			 						     boolean is_empty) throws TLException {
		// A fresh object is built for each element, so the singleton subclasses keep no per-parse
		// state. atts and is_empty are not read here.
		EndPointReferenceType end_point=new EndPointReferenceType();
		end_point.setPrefix(element_namespace);
		end_point.setQName(element_qname);
		return end_point;
	}

}
