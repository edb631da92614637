/* Stand-in for the host product's GeneralRedirection (xquery.module.custom): the implementation object of a
 * redirecting module function, naming its Java method. The stand-in engine calls such functions through the
 * module descriptor (BuiltInModule), so it keeps nothing of the method. */
package com.drabenix.xquery.module.custom;

import com.drabenix.xquery.codegen.MethodInfo;

/**
 * A redirecting function.
 */
public abstract class GeneralRedirection {

    protected GeneralRedirection(MethodInfo method) {
    }
}
