/*
 * Treats a KeyInfo element as a pass-through. It creates nothing and hands back the current object
 * unchanged, so elements nested in KeyInfo act on the same object that encloses it.
 */
package com.drabenix.webservice.policy.handlers.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Simple handler for the "KeyInfo" element.  Just returns the passed in content handler object.
 */
public class KeyInfoElementHandler extends AbstractElementHandler {

  /**
   * The handler holds no state, so this single instance can serve every KeyInfo element.
   */
  private static final KeyInfoElementHandler HANDLER_INSTANCE = new KeyInfoElementHandler();

  private KeyInfoElementHandler()
  {
    //empty constructor

  }

  public static ElementHandler getInstance()
  {
    return HANDLER_INSTANCE;
  }

  public boolean isAttributeStreamingAllowed()
  {
    return false;
  }

  public Object startElement(GlobalContext globalContext, Object currentObject,
                              CharArrayReference prefix, QName name, SchemaComponent schemaInfo,
                                      Attributes attrs, boolean empty) throws TLException
  {

    // Returning currentObject instead of a new object means KeyInfo adds no level of its own to
    // the object being built.
    return currentObject;

  }

}
