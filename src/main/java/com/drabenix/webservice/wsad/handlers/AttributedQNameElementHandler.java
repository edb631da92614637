/*
 * Base handler for elements whose content is a qualified name. startElement copies the element's
 * attributes, name and prefix into a new AttributedQName. text feeds each character chunk into
 * that same object. Subclasses such as PortTypeHandler add endElement to pass the result to the
 * parent.
 */
package com.drabenix.webservice.wsad.handlers;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.wsad.dataobjects.AttributedQName;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public abstract class AttributedQNameElementHandler extends AbstractElementHandler{
	
	protected AttributedQNameElementHandler(){
		
	}
	 
	public boolean isAttributeStreamingAllowed() {
		return false;
	}
	 
    public Object startElement(GlobalContext gx,  Object    current,
			                   CharArrayReference element_namespace, 
			                   QName      element_qname,        
			                   SchemaComponent current_com, 
			                   Attributes atts,boolean is_empty) throws TLException{
    	
    	// Built once per element and returned, so the object reaches text as current. The
    	// singleton handler itself holds nothing between elements.
    	AttributedQName q_name=new AttributedQName();
    	q_name.setAnyAttributes(atts);
    	q_name.setElementQName(element_qname);
    	q_name.setElementPrefix(element_namespace);
    	
    	return q_name;
    }
	 
	public void text(GlobalContext gx, 
			  		 Object current,
			  		 CharArrayReference chunk,
			  		 boolean resolve_ref) throws TLException{
		
		// current is the AttributedQName returned by startElement. Any other object here makes the
		// cast throw ClassCastException.
		AttributedQName q_name=(AttributedQName)current;
		
		// Every chunk goes to attach on the same object, so content delivered in several calls
		// ends up in one AttributedQName.
		q_name.attach(chunk);
		
	}

}
