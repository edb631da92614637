/*
 * Specialises AttributeAccumulationSequence so that element events go straight to the wrapped
 * OutputSequence. storeElementImpl fetches that target with getOutputSequence and forwards every
 * argument unchanged, including the Attributes object, using the storeElement overload that takes
 * attributes.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.xml.io.AttributeAccumulationSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.common.Attributes;

public class SignatureAttributeAccumulationSequence extends AttributeAccumulationSequence {

  public SignatureAttributeAccumulationSequence(OutputSequence outputSequence) {
    super(outputSequence);    
  }
  
  public void storeElementImpl(int location, CharArrayReference filename, QName qname, int startLevel, ElementAnnotation ann, Attributes attr, boolean returnContentSequence) throws TLException {
    OutputSequence target = getOutputSequence();
    target.storeElement(location, filename, qname, startLevel, ann, attr, returnContentSequence);
  }
  
}
