/* Stand-in for the host product's QName (util.xml): a namespace URI and a local name, compared by content.
 * A null or empty namespace means "no namespace" (getNamespaceURI() then returns null); compareTo orders
 * by namespace, then local name. */
package com.drabenix.util.xml;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Strings;

/**
 * An expanded XML name.
 */
public class QName implements Comparable<QName> {

    /** Unique ids by "{ns}local", shared by every table, so that ids agree for equal names. */
    private static final ConcurrentHashMap<String, Integer> s_ids = new ConcurrentHashMap<>();
    private static final AtomicInteger s_nextId = new AtomicInteger();

    private CharArrayReference m_namespace;
    private CharArrayReference m_localName;
    private int m_uniqueId = -1;

    /**
     * @param namespace the namespace URI; null or empty for none
     * @param localName the local name
     */
    public QName(CharSequence namespace, CharSequence localName) {
        setNamespace(namespace);
        setLocalName(localName);
    }

    private static CharArrayReference immutable(CharSequence s) {
        if (s == null || s instanceof CharString) {
            return (CharArrayReference) s;
        }
        return new CharString(s);
    }

    /** @return the namespace URI, null for none */
    public CharArrayReference getNamespaceURI() {
        return m_namespace;
    }

    /** @return the local name */
    public CharArrayReference getLocalName() {
        return m_localName;
    }

    /** @param namespace the new namespace URI; null or empty for none */
    public void setNamespace(CharSequence namespace) {
        m_namespace = (namespace == null || namespace.length() == 0) ? null : immutable(namespace);
        m_uniqueId = -1;
    }

    /** @param localName the new local name */
    public void setLocalName(CharSequence localName) {
        m_localName = immutable(localName);
        m_uniqueId = -1;
    }

    /**
     * @return true if this name has the given namespace (null or empty for none) and local name
     */
    public boolean equals(CharSequence namespace, CharSequence localName) {
        return Strings.equals(ns(m_namespace), ns(namespace)) && Strings.equals(m_localName, localName);
    }

    /** @return true if both local names are the same */
    public boolean equalsLocalName(QName other) {
        return other != null && Strings.equals(m_localName, other.m_localName);
    }

    /**
     * @return a small number that is the same for every QName with this content
     */
    public int getUniqueId() {
        if (m_uniqueId < 0) {
            m_uniqueId = s_ids.computeIfAbsent(key(), k -> s_nextId.getAndIncrement());
        }
        return m_uniqueId;
    }

    private String key() {
        return "{" + ns(m_namespace) + "}" + m_localName;
    }

    private static CharSequence ns(CharSequence namespace) {
        return namespace == null ? "" : namespace;
    }

    public int compareTo(QName other) {
        int c = Strings.compare(ns(m_namespace), ns(other.m_namespace));
        return c != 0 ? c : Strings.compare(m_localName, other.m_localName);
    }

    public boolean equals(Object o) {
        return o instanceof QName && equals(((QName) o).m_namespace, ((QName) o).m_localName);
    }

    public int hashCode() {
        return 31 * Strings.hashCode(ns(m_namespace)) + (m_localName == null ? 0 : Strings.hashCode(m_localName));
    }

    /** @return "{namespace}local", or "local" without a namespace */
    public String toString() {
        return m_namespace == null ? String.valueOf(m_localName) : key();
    }
}
