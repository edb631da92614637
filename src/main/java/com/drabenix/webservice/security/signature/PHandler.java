/*
 * Copies the text content of a DSA key's P element into the key object through setP. The element
 * state handed to text must already be a DSAPublicKey, otherwise the cast throws
 * ClassCastException; the handler keeps no state of its own.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.webservice.security.pki.DSAPublicKey;
import com.drabenix.xml.semtex.AbstractInheritedContextElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class PHandler extends AbstractInheritedContextElementHandler {
  private static PHandler INSTANCE = new PHandler();

  private PHandler() {
  }

  public static PHandler getInstance() {
    return INSTANCE;
  }

  public boolean isContentStreamingAllowed() {
    // Content streaming not allowed.
    return false;
  }

  public void text(GlobalContext context, Object elementState, CharArrayReference textValue, boolean isSyntheticValue) throws TLException {
    DSAPublicKey pk = (DSAPublicKey)elementState;
    pk.setP(textValue);
  }
}
