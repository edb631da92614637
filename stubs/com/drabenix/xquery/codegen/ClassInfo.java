/* Stand-in for the host product's ClassInfo (xquery.codegen): names a Java class whose static methods queries
 * may call; nothing in the stand-in engine reads it back (see MethodInfo). */
package com.drabenix.xquery.codegen;

/**
 * A Java class callable from queries.
 */
public class ClassInfo {

    public ClassInfo(Class<?> cls) {
    }
}
