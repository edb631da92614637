/* Stand-in for the host product's TypeUtility (xquery.dynamic): writing a type name as a lexical QName with a
 * prefix in scope (xs for XML Schema when none is bound). */
package com.drabenix.xquery.dynamic;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.QueryRuntime;

/**
 * Type name helpers.
 */
public final class TypeUtility {

    private TypeUtility() {
    }

    /**
     * Appends prefix:local (or local alone when the name has no namespace or no prefix for it) to buffer.
     */
    public static void writeTypeLexical(QueryRuntime runtime, QName typeName, UnsyncStringBuffer buffer) {
        CharArrayReference ns = typeName.getNamespaceURI();
        CharArrayReference prefix = null;
        if (ns != null) {
            prefix = runtime.getPrefixMapping().resolveReverse(ns, false);
            if (prefix == null && ns.equals(Namespaces.XS_URI)) {
                prefix = Namespaces.XS_PREFIX;
            }
        }
        if (prefix != null && prefix.length() > 0) {
            buffer.append(prefix).append(':');
        }
        buffer.append(typeName.getLocalName());
    }
}
