/*
 * Parses a signature Reference element into a Reference object and also passes every start tag,
 * attribute, namespace and text event on to the AbstractSignedInfoHandler store methods.
 * startElement creates the Reference, adds it to the parent XMLSignature and stores the tag. The
 * other callbacks then receive that Reference as element state. The start tag is stored at level 1
 * and everything inside it at level 2.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.GlobalContext;

public class ReferenceHandler extends AbstractSignedInfoHandler {

  // Reference attributes
  public static final String URI = "URI";
  public static final String ID = "Id";
  public static final String TYPE = "Type";

  private static ReferenceHandler INSTANCE = new ReferenceHandler();

  private ReferenceHandler() {
  }

  public static ReferenceHandler getInstance() {
    return INSTANCE;
  }

  public boolean isContentStreamingAllowed() {
    // Content streaming not allowed.
    return false;
  }

  public Object startElement(GlobalContext context, Object parentState, CharArrayReference namespace, QName qname, SchemaComponent component, 
                             Attributes attributes, boolean isEmpty) throws TLException {
    // Create Reference element state
    Reference reference = new Reference();
    ((XMLSignature)parentState).add(reference);
    
    // Store start tag
    super.storeElement(context, parentState, namespace, qname, 1, component, attributes, isEmpty);

    // The new Reference, not parentState, becomes the element state passed to attribute, namespace
    // and text, while the stored start tag was given parentState.
    return reference;
  }

  public void attribute(GlobalContext context, Object elementState, CharArrayReference namespace, QName qname, SchemaComponent component, 
                        CharArrayReference attributeValue, boolean isSyntheticAttribute) 
   throws TLException {
    // Only URI, Id and Type are recorded on the Reference, matched by local name; every attribute,
    // recognised or not, is still stored afterwards.
    String localName = qname.getLocalName().toString();
    if (localName.equals(URI)) {
      ((Reference)elementState).setURI(attributeValue);
    } else if (localName.equals(ID)) {
      ((Reference)elementState).setId(attributeValue);
    } else if (localName.equals(TYPE)) {
      ((Reference)elementState).setType(attributeValue);
    }
    
    // Store attribute
    super.storeAttribute(context, elementState, namespace, qname, component, attributeValue, 2, isSyntheticAttribute);
  }

  public void namespace(GlobalContext context, Object elementState, CharArrayReference prefix, CharArrayReference namespace, boolean isSyntheticNamespace) throws TLException {
    Reference ref = (Reference)elementState;
    // An unprefixed declaration of the signature namespace sets the flag, so Reference.output
    // re-declares it. Any other declaration is stored but leaves the flag unchanged.
    if (ref.isDefaultNameSpace(prefix, namespace)) {
      ref.setReferenceNS(true);
    } 
    // Store namespace
    super.storeNamespace(context, elementState, prefix, namespace, 2, isSyntheticNamespace);    
  }

  public void text(GlobalContext context, Object elementState, CharArrayReference textValue, boolean isSyntheticValue) throws TLException {
    // Store text
    super.storeText(context, elementState, textValue, 2, isSyntheticValue);
  }

}
