/*
 * Provides a stateful singleton that redirects to the TO_EXC_C14N function of the canonical
 * functions module. It also offers folding at compile time through simplify.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.compile.ArgumentList;
import com.drabenix.xquery.compile.Expression;
import com.drabenix.xquery.compile.Sequence;
import com.drabenix.xquery.functions.Simplifier;
import com.drabenix.xquery.module.custom.GeneralRedirection;

public final class ToExcC14N extends GeneralRedirection implements Simplifier
{
  private static final ToExcC14N INSTANCE = new ToExcC14N();

  private ToExcC14N()
  {
    super(CanonicalFunctions.TO_EXC_C14N);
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
    // With exactly two arguments, a first argument whose count is zero and a second that is not
    // is(13), the call becomes the empty expression. Any other shape returns null.
    return (Sequence) (((arguments.getCount() == 2) && (arguments.argumentAt(0).getCount()==0) && !(arguments.argumentAt(1).is(13))) ?
             Expression.EMPTY : null);
  }

  public static ToExcC14N getInstance()
  {
    return INSTANCE;
  }
}
