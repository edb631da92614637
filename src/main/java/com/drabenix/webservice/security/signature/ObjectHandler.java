/*
 * Parses an xmldsig Object element into an ObjectState. startElement creates the state and
 * registers it with the enclosing XMLSignature. attribute then copies the Id, MimeType and
 * Encoding values onto that same state object. One shared instance serves every document, so the
 * handler holds no per-element data; all of it lives in the returned state.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class ObjectHandler extends AbstractElementHandler {

  // Object attributes
  public static final String ID = "Id";
  public static final String MIME_TYPE = "MimeType";
  public static final String ENCODING = "Encoding";

  /**
   * Created once when the class loads; the private constructor makes getInstance the only way to
   * reach it.
   */
  private static ObjectHandler INSTANCE = new ObjectHandler();

  private ObjectHandler() {
  }

  public static ObjectHandler getInstance() {
    return INSTANCE;
  }

  public boolean isContentStreamingAllowed() {
    // Content streaming not allowed.
    return false;
  }

  public Object startElement(GlobalContext context, Object parentState, CharArrayReference namespace, QName qname, SchemaComponent component, 
                             Attributes attributes, boolean isEmpty) throws TLException {
    // The parent state must be the XMLSignature; any other parent makes the cast below throw
    // ClassCastException.
    ObjectState object = new ObjectState();
    ((XMLSignature)parentState).add(object);
    return object;
  }

  public void attribute(GlobalContext context, Object elementState, CharArrayReference namespace, QName qname, SchemaComponent component, 
                        CharArrayReference attributeValue, boolean isSyntheticAttribute) 
   throws TLException {
    // Matching uses the local name only, so the attribute's namespace is ignored; any name other
    // than the three constants is dropped silently.
    String localName = qname.getLocalName().toString();
    if (localName.equals(ID)) {
      ((ObjectState)elementState).setId(attributeValue);
    } else if (localName.equals(MIME_TYPE)) {
      ((ObjectState)elementState).setMimeType(attributeValue);
    } else if (localName.equals(ENCODING)) {
      ((ObjectState)elementState).setEncoding(attributeValue);
    } 
  }

}
