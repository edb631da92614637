/*
 * Provides a stateful singleton that redirects to the SERIALIZE function of the canonical
 * functions module. It also offers folding at compile time through simplify.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.compile.ArgumentList;
import com.drabenix.xquery.compile.Expression;
import com.drabenix.xquery.compile.Sequence;
import com.drabenix.xquery.functions.Simplifier;
import com.drabenix.xquery.module.custom.GeneralRedirection;

public final class Serialize extends GeneralRedirection implements Simplifier
{
  private static final Serialize INSTANCE = new Serialize();

  private Serialize()
  {
    super(CanonicalFunctions.SERIALIZE);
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
    // Folds to the empty expression only when there are exactly two arguments, the first has count
    // zero and the second fails the is(13) test. Otherwise it returns null and the call is kept.
    return (Sequence) (((arguments.getCount() == 2) && (arguments.argumentAt(0).getCount()==0) && !(arguments.argumentAt(1).is(13))) ?
             Expression.EMPTY : null);
  }

  public static Serialize getInstance()
  {
    return INSTANCE;
  }
}
