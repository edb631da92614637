/* Stand-in for the host product's QNameTable (util.xml): interns QNames, so that equal names are one object.
 * Shared by request threads, hence backed by a ConcurrentHashMap. */
package com.drabenix.util.xml;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe table of interned QNames.
 */
public class QNameTable {

    private final ConcurrentHashMap<QName, QName> m_names = new ConcurrentHashMap<>();

    /**
     * @param namespace the namespace URI, null or empty for none
     * @param localName the local name
     * @return the interned name
     */
    public QName get(CharSequence namespace, CharSequence localName) {
        return add(new QName(namespace, localName));
    }

    /**
     * @param name a name (not kept: the table keeps its own copy)
     * @return the interned name equal to it
     */
    public QName add(QName name) {
        QName found = m_names.get(name);
        if (found == null) {
            QName copy = new QName(name.getNamespaceURI(), name.getLocalName());
            found = m_names.putIfAbsent(copy, copy);
            if (found == null) {
                found = copy;
            }
        }
        return found;
    }
}
