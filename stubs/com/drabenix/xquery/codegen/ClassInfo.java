/* Stand-in for the host product's ClassInfo (xquery.codegen): names a Java class whose static methods queries
 * may call. */
package com.drabenix.xquery.codegen;

/**
 * A Java class callable from queries.
 */
public class ClassInfo {

    private final Class<?> m_class;

    public ClassInfo(Class<?> cls) {
        m_class = cls;
    }

    public Class<?> getJavaClass() {
        return m_class;
    }
}
