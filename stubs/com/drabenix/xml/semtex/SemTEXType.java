/* Part of the SemTEX stand-in (xml.semtex): the content of an element type read by SemTEXLoader: the child
 * declarations and wildcards it allows, or simple content and its whitespace rule. */
package com.drabenix.xml.semtex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An element type as far as the compiler needs it. Order and occurrence of the particles are not kept.
 */
final class SemTEXType {

    /** Whitespace rules of simple content (XML Schema's whiteSpace facet). */
    static final int PRESERVE = 0;
    static final int REPLACE = 1;
    static final int COLLAPSE = 2;

    /** Child declarations by "{namespace}local". */
    private final Map<String, SemTEXDeclaration> m_children = new HashMap<String, SemTEXDeclaration>();
    private final List<Wildcard> m_wildcards = new ArrayList<Wildcard>();
    private boolean m_simple;
    private boolean m_mixed;
    private int m_whiteSpace = PRESERVE;

    /** @return the type's child declaration of that key, or null */
    SemTEXDeclaration getChild(String key) {
        return m_children.get(key);
    }

    /** @return the first wildcard that allows the namespace ("" for none), or null */
    Wildcard getWildcard(String namespace) {
        for (Wildcard wildcard : m_wildcards) {
            if (wildcard.allows(namespace)) {
                return wildcard;
            }
        }
        return null;
    }

    void addChild(String key, SemTEXDeclaration declaration) {
        if (!m_children.containsKey(key)) {
            m_children.put(key, declaration);
        }
    }

    void addWildcard(Wildcard wildcard) {
        m_wildcards.add(wildcard);
    }

    /** Takes over the particles of a base type (complex content extension). */
    void extend(SemTEXType base) {
        for (Map.Entry<String, SemTEXDeclaration> child : base.m_children.entrySet()) {
            addChild(child.getKey(), child.getValue());
        }
        m_wildcards.addAll(base.m_wildcards);
        m_mixed |= base.m_mixed;
    }

    /** @return true for a simple type or simple content: no child elements */
    boolean isSimple() {
        return m_simple;
    }

    /** @param whiteSpace the whitespace rule of the simple content */
    void setSimple(int whiteSpace) {
        m_simple = true;
        m_whiteSpace = whiteSpace;
    }

    /** @return the whitespace rule of simple content */
    int getWhiteSpace() {
        return m_whiteSpace;
    }

    /** @return true if text may appear between the child elements */
    boolean isMixed() {
        return m_mixed;
    }

    void setMixed(boolean mixed) {
        m_mixed = mixed;
    }

    /**
     * An xs:any particle.
     */
    static final class Wildcard {

        private final String[] m_namespaces;
        private final String m_targetNamespace;
        private final boolean m_skip;
        private final boolean m_strict;
        private final ElementHandler m_handler;

        /**
         * @param namespaces the namespace attribute's tokens (##any, ##other, ##local, ##targetNamespace, URIs)
         * @param targetNamespace the schema's target namespace ("" for none)
         * @param processContents skip, lax or strict
         * @param handler the bound handler, or null
         */
        Wildcard(String[] namespaces, String targetNamespace, String processContents, ElementHandler handler) {
            m_namespaces = namespaces;
            m_targetNamespace = targetNamespace;
            m_skip = "skip".equals(processContents);
            m_strict = "strict".equals(processContents);
            m_handler = handler;
        }

        boolean allows(String namespace) {
            for (String token : m_namespaces) {
                if ("##any".equals(token)
                        || ("##other".equals(token) && namespace.length() > 0 && !namespace.equals(m_targetNamespace))
                        || ("##local".equals(token) && namespace.length() == 0)
                        || ("##targetNamespace".equals(token) && namespace.equals(m_targetNamespace))
                        || token.equals(namespace)) {
                    return true;
                }
            }
            return false;
        }

        /** @return true if the matched elements are not looked up */
        boolean isSkip() {
            return m_skip;
        }

        /** @return true if the matched elements must have a global declaration */
        boolean isStrict() {
            return m_strict;
        }

        /** @return the handler of the matched elements and all their descendants, or null */
        ElementHandler getHandler() {
            return m_handler;
        }
    }
}
