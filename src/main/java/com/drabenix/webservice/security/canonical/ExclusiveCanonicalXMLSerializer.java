/*
 * Builds a canonical serializer by passing the listener, id attribute name, prefix list and query
 * runtime straight to the parent constructor, with its third argument fixed to false. It adds no
 * behavior of its own.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xquery.QueryRuntime;

public class ExclusiveCanonicalXMLSerializer extends CanonicalXMLSerializer {
  public ExclusiveCanonicalXMLSerializer(SerializationListener sListener,
		  							     String             idAttribute,
                                         CharArrayReference prefix_list,
                                         QueryRuntime       rt) throws TLException
  {
	super(sListener, idAttribute, false, prefix_list, rt);
  }
}
