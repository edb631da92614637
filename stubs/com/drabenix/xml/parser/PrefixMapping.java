/* Stand-in for the host product's PrefixMapping (xml.parser): the in-scope namespace declarations of a stream, each
 * recorded at a depth (that of the declaring element + 1) and removed again by unwind() when the stream leaves that
 * depth, plus global mappings that are always in scope. The owner argument names the caller: each caller binds,
 * unwinds and looks up at its own depths in a scope of its own, so a parser and a sequence it feeds can share one
 * mapping without seeing each other's bindings; a look-up at any depth (Integer.MAX_VALUE, as resolveReverse, and
 * iterator) sees those of every caller. */
package com.drabenix.xml.parser;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Iterator;

/**
 * Prefix to namespace URI bindings by depth.
 */
public class PrefixMapping {

    private static final String XML_PREFIX = "xml";
    private static final String XML_URI = "http://www.w3.org/XML/1998/namespace";

    private static final class Binding {
        final Object m_owner;
        final String m_prefix;
        final String m_uri;
        final int m_depth;

        Binding(Object owner, String prefix, String uri, int depth) {
            m_owner = owner;
            m_prefix = prefix;
            m_uri = uri;
            m_depth = depth;
        }
    }

    /** The scoped bindings, innermost last. */
    private final List<Binding> m_bindings = new ArrayList<>();

    /** The global bindings, prefix to URI. */
    private final Map<String, String> m_globals = new LinkedHashMap<>();

    public PrefixMapping() {
    }

    private static String string(CharSequence s) {
        return s == null ? "" : s.toString();
    }

    /**
     * Binds a prefix at a depth; bindings deeper than it (left by elements already ended) are dropped first.
     *
     * @param owner the caller
     * @param prefix the prefix, null for the default namespace
     */
    public void put(Object owner, CharArrayReference prefix, CharArrayReference uri, int depth) {
        String key = string(prefix);
        for (int i = m_bindings.size() - 1; i >= 0; i--) {
            Binding binding = m_bindings.get(i);
            if (binding.m_owner == owner
                    && (binding.m_depth > depth || (binding.m_depth == depth && binding.m_prefix.equals(key)))) {
                m_bindings.remove(i);
            }
        }
        m_bindings.add(new Binding(owner, key, string(uri), depth));
    }

    /**
     * Removes the bindings made at the given depth or deeper.
     */
    public void unwind(Object owner, int depth) {
        for (int i = m_bindings.size() - 1; i >= 0; i--) {
            if (m_bindings.get(i).m_owner == owner && m_bindings.get(i).m_depth >= depth) {
                m_bindings.remove(i);
            }
        }
    }

    /**
     * Adds a binding that is always in scope.
     */
    public void addGlobalMapping(CharArrayReference prefix, CharArrayReference uri) {
        m_globals.put(string(prefix), string(uri));
    }

    private static boolean isSeen(Binding binding, Object owner, int depth) {
        return binding.m_depth <= depth && (binding.m_owner == owner || depth == Integer.MAX_VALUE);
    }

    private String lookup(Object owner, String prefix, int depth) {
        for (int i = m_bindings.size() - 1; i >= 0; i--) {
            Binding binding = m_bindings.get(i);
            if (isSeen(binding, owner, depth) && binding.m_prefix.equals(prefix)) {
                return binding.m_uri;
            }
        }
        String uri = m_globals.get(prefix);
        return uri == null && prefix.equals(XML_PREFIX) ? XML_URI : uri;
    }

    /**
     * @param prefix the prefix, null for the default namespace
     * @return the URI the prefix is bound to as seen at the depth, or null if it is not bound
     */
    public CharArrayReference get(Object owner, CharArrayReference prefix, int depth) {
        String uri = lookup(owner, string(prefix), depth);
        return uri == null ? null : new CharString(uri);
    }

    /**
     * Finds a prefix bound to a namespace as seen at a depth.
     *
     * @param uri the namespace URI, null or empty for none
     * @param isAttribute true for an attribute name, which the default namespace does not apply to
     * @return the prefix (empty for the default namespace, or for no namespace where none is the default), or
     *         null if a declaration is needed
     */
    public CharArrayReference getReverse(Object owner, CharArrayReference uri, boolean isAttribute, int depth) {
        String namespace = string(uri);
        if (namespace.isEmpty()) {
            String defaultUri = lookup(owner, "", depth);
            return isAttribute || defaultUri == null || defaultUri.isEmpty() ? CharString.NULL_REFERENCE : null;
        }
        if (namespace.equals(XML_URI)) {
            return new CharString(XML_PREFIX);
        }
        for (int i = m_bindings.size() - 1; i >= 0; i--) {
            Binding binding = m_bindings.get(i);
            if (isSeen(binding, owner, depth) && binding.m_uri.equals(namespace)
                    && !(isAttribute && binding.m_prefix.isEmpty())
                    && namespace.equals(lookup(owner, binding.m_prefix, depth))) {
                return new CharString(binding.m_prefix);
            }
        }
        for (Map.Entry<String, String> global : m_globals.entrySet()) {
            if (global.getValue().equals(namespace) && !(isAttribute && global.getKey().isEmpty())
                    && namespace.equals(lookup(owner, global.getKey(), depth))) {
                return new CharString(global.getKey());
            }
        }
        return null;
    }

    /**
     * Finds a prefix bound to a namespace, at any depth.
     *
     * @param isDefaultAllowed whether the default namespace (an empty prefix) may be the answer
     * @return the prefix, or null if there is none
     */
    public CharArrayReference resolveReverse(CharArrayReference uri, boolean isDefaultAllowed) {
        return getReverse(this, uri, !isDefaultAllowed, Integer.MAX_VALUE);
    }

    /**
     * @return the prefixes in scope (CharArrayReference; empty for the default namespace), innermost first
     */
    public Iterator<CharArrayReference> iterator() {
        List<CharArrayReference> prefixes = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (int i = m_bindings.size() - 1; i >= 0; i--) {
            if (!seen.contains(m_bindings.get(i).m_prefix)) {
                seen.add(m_bindings.get(i).m_prefix);
            }
        }
        for (String prefix : m_globals.keySet()) {
            if (!seen.contains(prefix)) {
                seen.add(prefix);
            }
        }
        for (String prefix : seen) {
            prefixes.add(new CharString(prefix));
        }
        return prefixes.iterator();
    }
}
