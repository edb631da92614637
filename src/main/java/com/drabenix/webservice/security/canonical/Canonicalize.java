/*
 * Singleton XQuery function redirection for CanonicalFunctions.CANONICALIZE, bound to the
 * CanonicalFunctions module and marked stateful. As a Simplifier it can replace a call whose first
 * argument is statically empty by the empty expression.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.compile.ArgumentList;
import com.drabenix.xquery.compile.Expression;
import com.drabenix.xquery.compile.Sequence;
import com.drabenix.xquery.functions.Simplifier;
import com.drabenix.xquery.module.custom.GeneralRedirection;

public final class Canonicalize
    extends GeneralRedirection
    implements Simplifier {

    private static final Canonicalize INSTANCE = new Canonicalize();

    private Canonicalize() {
        super(CanonicalFunctions.CANONICALIZE);
    }

    protected final boolean isStateful() {
        return true;
    }

    protected XQueryModule getAssociatedModule() {
        return CanonicalFunctions.getInstance();
    }

    /**
     * Returns Expression.EMPTY only for two arguments where the first has count 0 and the second
     * fails is(13); any other call yields null.
     */
    public Sequence simplify(ArgumentList args) {
        return args.getCount() == 2
                && args.argumentAt(0).getCount() == 0
                && !args.argumentAt(1).is(13)
            ? (Sequence) Expression.EMPTY
            : null;
    }

    public static Canonicalize getInstance() {
        return INSTANCE;
    }
}
