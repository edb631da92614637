/*
 * Base handler for elements whose content is a URI. startElement records the element's attributes,
 * prefix and qualified name in a new AttributedURI. text attaches each character chunk to it.
 * Subclasses for address and message-ID elements supply endElement to decide where the finished
 * URI is stored.
 */
package com.drabenix.webservice.wsad.handlers;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.wsad.dataobjects.AttributedURI;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public abstract class AttributedURIElementHandler extends AbstractElementHandler{

	protected AttributedURIElementHandler(){
		
	}
	
	public boolean isAttributeStreamingAllowed() {
		return false;
	}
	
    public Object startElement(GlobalContext gx,  Object    current,
			                   CharArrayReference element_namespace, 
			                   QName      element_qname,        
			                   SchemaComponent current_com, 
			                   Attributes atts,boolean is_empty) throws TLException{
    	
    	// One AttributedURI per element, returned so that text receives it as current. This keeps
    	// the shared singleton subclasses free of per-element state.
    	AttributedURI uri=new AttributedURI();
    	uri.setAttributes(atts);
    	uri.setPrefix(element_namespace);
    	uri.setQName(element_qname);
    	
       return uri;
    }
		
	 
	public void text(GlobalContext gx, 
			  		 Object current,
			  		 CharArrayReference chunk,
			  		 boolean resolve_ref) throws TLException{
		
		// The cast relies on current being the object that startElement returned for this element.
		AttributedURI uri=(AttributedURI)current;
		
		// Each chunk is passed to attach on the same object, so text split across calls all
		// reaches this URI.
		uri.attach(chunk);
	}
}
