/*
 * Provides a stateful singleton that redirects to the SERIALIZE_EXC_C14N function of the canonical
 * functions module. Through simplify it can fold some calls before runtime.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.compile.ArgumentList;
import com.drabenix.xquery.compile.Expression;
import com.drabenix.xquery.compile.Sequence;
import com.drabenix.xquery.functions.Simplifier;
import com.drabenix.xquery.module.custom.GeneralRedirection;

public final class SerializeExcC14N extends GeneralRedirection implements Simplifier
{
  private static final SerializeExcC14N INSTANCE = new SerializeExcC14N();

  private SerializeExcC14N()
  {
    super(CanonicalFunctions.SERIALIZE_EXC_C14N);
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
    // Two arguments, an empty first argument and a second that fails is(13) fold to the empty
    // expression. Any other combination returns null, so the function is evaluated normally.
    return (Sequence) (((arguments.getCount() == 2) && (arguments.argumentAt(0).getCount()==0) && !(arguments.argumentAt(1).is(13))) ?
             Expression.EMPTY : null);
  }

  public static SerializeExcC14N getInstance()
  {
    return INSTANCE;
  }
}
