/*
 * Copies the text content of a DSA key's Seed element into the key through setSeed. The element
 * state given to text must be a DSAPublicKey, or the cast throws ClassCastException; the shared
 * instance itself holds no data.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.webservice.security.pki.DSAPublicKey;
import com.drabenix.xml.semtex.AbstractInheritedContextElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class SeedHandler extends AbstractInheritedContextElementHandler {
  private static SeedHandler INSTANCE = new SeedHandler();

  private SeedHandler() {
  }

  public static SeedHandler getInstance() {
    return INSTANCE;
  }

  public boolean isContentStreamingAllowed() {
    // Content streaming not allowed.
    return false;
  }

  public void text(GlobalContext context, Object elementState, CharArrayReference textValue, boolean isSyntheticValue) throws TLException {
    DSAPublicKey pk = (DSAPublicKey)elementState;
    pk.setSeed(textValue);
  }
}
