/*
 * Provides a stateful singleton that redirects to the SERIALIZE_C14N function of the canonical
 * functions module. Through simplify it can fold some calls before runtime.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.compile.ArgumentList;
import com.drabenix.xquery.compile.Expression;
import com.drabenix.xquery.compile.Sequence;
import com.drabenix.xquery.functions.Simplifier;
import com.drabenix.xquery.module.custom.GeneralRedirection;

public final class SerializeC14N extends GeneralRedirection implements Simplifier
{
  private static final SerializeC14N INSTANCE = new SerializeC14N();

  private SerializeC14N()
  {
    super(CanonicalFunctions.SERIALIZE_C14N);
  }

  protected final boolean isStateful()
  {
    return true;
  }

  protected XQueryModule getAssociatedModule()
  {
    return CanonicalFunctions.getInstance();
  }

  public Sequence simplify(ArgumentList arguments)
  {
    // Returns the empty expression only for two arguments where the first has count zero and the
    // second is not is(13). Every other case yields null, which leaves the call unsimplified.
    return (Sequence) (((arguments.getCount() == 2) && (arguments.argumentAt(0).getCount()==0) && !(arguments.argumentAt(1).is(13))) ?
             Expression.EMPTY : null);
  }

  public static SerializeC14N getInstance()
  {
    return INSTANCE;
  }
}
