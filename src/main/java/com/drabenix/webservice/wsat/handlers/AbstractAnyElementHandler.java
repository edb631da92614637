/*
 * Turns an arbitrary parsed XML element into a generic AnyElement node. startElement creates the
 * node with the element's attributes, namespace reference and qualified name. text stores the
 * element's character content on that same node. Subclasses supply endElement, which attaches the
 * finished node to its parent.
 */
package com.drabenix.webservice.wsat.handlers;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.message.AnyElement;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Abstract handler for any element.
 */
public abstract class AbstractAnyElementHandler extends AbstractElementHandler
{
  public Object startElement(GlobalContext ctx,
                             Object          parent,
                             CharArrayReference namespace,
                             QName           qname,
                             SchemaComponent schema,
                             Attributes      atts,
                             boolean         canRaiseError) throws TLException
  {
    // A fresh node is made for each start tag; parent, schema and canRaiseError are not consulted
    // here.
    AnyElement anyElement  = new AnyElement();

    anyElement.setAttributes(atts);
    anyElement.setPrefix(namespace);
    anyElement.setQName(qname);
    return anyElement;
  }

  public void text(GlobalContext ctx,
                   Object        child,
                   CharArrayReference value,
                   boolean       canRaiseError) throws TLException
  {
    // child is the object startElement returned, so the cast holds unless a subclass returns a
    // different type from startElement.
    AnyElement anyElement = (AnyElement) child;
    anyElement.setValue(value);
  }
}
