/*
 * Provides a stateful singleton that redirects calls to the IS_CANONICAL function of the canonical
 * functions module. It also lets the compiler fold some calls to the empty expression before they
 * run.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.compile.ArgumentList;
import com.drabenix.xquery.compile.Expression;
import com.drabenix.xquery.compile.Sequence;
import com.drabenix.xquery.functions.Simplifier;
import com.drabenix.xquery.module.custom.GeneralRedirection;

public final class IsCanonical extends GeneralRedirection implements Simplifier
{
  private static final IsCanonical INSTANCE = new IsCanonical();

  private IsCanonical()
  {
    super(CanonicalFunctions.IS_CANONICAL);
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
    // Folds to the empty expression only when there is exactly one argument and that argument's
    // count is zero. Any other shape returns null, so the call stays in place and runs at runtime.
    return (Sequence) (((arguments.getCount() == 1) && (arguments.argumentAt(0).getCount()==0)) ?
             Expression.EMPTY : null);
  }

  public static IsCanonical getInstance()
  {
    return INSTANCE;
  }
}
