/*
 * Copies the text content of a DSA key's Q element into the key object through setQ. text expects
 * a DSAPublicKey as element state and throws ClassCastException for anything else; no data is kept
 * in the handler.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.webservice.security.pki.DSAPublicKey;
import com.drabenix.xml.semtex.AbstractInheritedContextElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class QHandler extends AbstractInheritedContextElementHandler {
  private static QHandler INSTANCE = new QHandler();

  private QHandler() {
  }

  public static QHandler getInstance() {
    return INSTANCE;
  }

  public boolean isContentStreamingAllowed() {
    // Content streaming not allowed.
    return false;
  }

  public void text(GlobalContext context, Object elementState, CharArrayReference textValue, boolean isSyntheticValue) throws TLException {
    DSAPublicKey pk = (DSAPublicKey)elementState;
    pk.setQ(textValue);
  }
}
