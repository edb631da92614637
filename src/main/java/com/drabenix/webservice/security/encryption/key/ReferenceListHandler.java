/*
 * Singleton element handler whose startElement builds nothing: it ignores the namespace, name,
 * schema type and attributes and returns the parent object it received, so the enclosing element's
 * object also stands as this element's result.
 */
package com.drabenix.webservice.security.encryption.key;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

class ReferenceListHandler extends AbstractElementHandler {

	public static String ALGORITHM = "Algorithm";
	
	/**
	 * Created once when the class loads, and getInstance always returns this object, so the
	 * handler can hold no per-element state.
	 */
	private static ReferenceListHandler INSTANCE = new ReferenceListHandler();
	public static ReferenceListHandler getInstance() {
		return INSTANCE;
	}
	
	private ReferenceListHandler() {
		super();
	}

	
	public Object startElement(
			GlobalContext context,
			Object parent,
			CharArrayReference namespaceURI,
			QName qName,
			SchemaComponent schemaType,
			Attributes attributes,
			boolean preserve)
			throws TLException {
			
		return parent;
		
	}
	
	
}
