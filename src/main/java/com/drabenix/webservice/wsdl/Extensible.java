package com.drabenix.webservice.wsdl;

import java.util.Iterator;

/**
 * Extensible is an interface that is implemented by WSDLElements
 * that can have extensions.
 *
 */

public interface Extensible 
{
  /**
   * Add an extension to the list of elements
   * extensions.
   */
  public void addExtension(Extension ext);
  
  /**
   * Get extensions
   */
  public Iterator getExtensions();
}
