/* Stand-in for the host product's QNames (xquery.dynamic): resolving a lexical QName (prefix:local) against
 * the runtime's in-scope prefixes (xs, xsi and tig are always known). */
package com.drabenix.xquery.dynamic;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.QueryRuntime;

/**
 * QName resolution.
 */
public final class QNames {

    private QNames() {
    }

    /**
     * @return the expanded name of a lexical QName; an unbound prefix resolves to no namespace
     */
    public static QName resolve(QueryRuntime runtime, CharArrayReference lexical) {
        String s = lexical.toString().trim();
        int colon = s.indexOf(':');
        String prefix = colon < 0 ? "" : s.substring(0, colon);
        String local = s.substring(colon + 1);
        CharArrayReference uri = runtime.getPrefixMapping().get(runtime, new CharString(prefix), Integer.MAX_VALUE);
        if (uri == null) {
            uri = prefix.equals(Namespaces.XS_PREFIX.toString()) ? Namespaces.XS_URI
                : prefix.equals(Namespaces.XSI_PREFIX.toString()) ? Namespaces.XSI_URI
                : prefix.equals(Namespaces.TIG_PREFIX.toString()) ? Namespaces.TIG_URI : null;
        }
        return runtime.getNameTable().get(uri, local);
    }
}
