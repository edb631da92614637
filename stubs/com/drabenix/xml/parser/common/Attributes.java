/* Stand-in for the host product's Attributes (xml.parser.common): the namespace declarations and attributes of
 * one element, each with its depth (the element's depth + 1 when it comes from a parser), in the order added.
 * store() replays them as storeNamespace/storeAttribute events; canonicalSort() puts them in canonical XML order. */
package com.drabenix.xml.parser.common;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.io.OutputSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * An element's namespace declarations and attributes.
 */
public class Attributes {

    /**
     * Chooses the entries store() passes on.
     */
    public interface Filter {

        /**
         * @return true to store entry index of attributes
         */
        boolean filter(Attributes attributes, int index);
    }

    private static final class Entry {
        boolean m_isNamespace;
        CharArrayReference m_prefix;
        QName m_name;
        CharArrayReference m_value;
        int m_depth;
        TypeAnnotation m_annotation;
    }

    private final List<Entry> m_entries = new ArrayList<>();

    public Attributes() {
    }

    /**
     * Adds an attribute (quoted with '"').
     */
    public void add(CharArrayReference prefix, QName name, CharArrayReference value, int depth,
            TypeAnnotation annotation) {
        add(prefix, name, value, depth, annotation, '"');
    }

    /**
     * Adds an attribute.
     *
     * @param prefix the prefix as written, null for none
     * @param quote the quote character the value was written with (not kept: values are written in '"')
     */
    public void add(CharArrayReference prefix, QName name, CharArrayReference value, int depth,
            TypeAnnotation annotation, char quote) {
        Entry entry = new Entry();
        entry.m_prefix = prefix;
        entry.m_name = name;
        entry.m_value = value;
        entry.m_depth = depth;
        entry.m_annotation = annotation;
        m_entries.add(entry);
    }

    /**
     * Adds a namespace declaration (quoted with '"').
     */
    public void addNamespace(CharArrayReference prefix, CharArrayReference namespaceURI, int depth) {
        addNamespace(prefix, namespaceURI, depth, '"');
    }

    /**
     * Adds a namespace declaration.
     *
     * @param prefix the declared prefix, null for the default namespace
     * @param quote the quote character (not kept)
     */
    public void addNamespace(CharArrayReference prefix, CharArrayReference namespaceURI, int depth, char quote) {
        Entry entry = new Entry();
        entry.m_isNamespace = true;
        entry.m_prefix = prefix;
        entry.m_value = namespaceURI;
        entry.m_depth = depth;
        m_entries.add(entry);
    }

    /**
     * Removes every entry.
     */
    public void clear() {
        m_entries.clear();
    }

    /**
     * @return the number of entries
     */
    public int getLength() {
        return m_entries.size();
    }

    /**
     * @return true if the entry is a namespace declaration
     */
    public boolean isNamespace(int index) {
        return m_entries.get(index).m_isNamespace;
    }

    /**
     * @return the prefix of an attribute, or the declared prefix of a namespace declaration (null for none)
     */
    public CharArrayReference getPrefix(int index) {
        return m_entries.get(index).m_prefix;
    }

    /**
     * @return the local name of an attribute, or the declared prefix of a namespace declaration
     */
    public CharArrayReference getLocalName(int index) {
        Entry entry = m_entries.get(index);
        return entry.m_isNamespace ? entry.m_prefix : entry.m_name.getLocalName();
    }

    /**
     * @return the name of an attribute (null for a namespace declaration)
     */
    public QName getQName(int index) {
        return m_entries.get(index).m_name;
    }

    /**
     * @return the value of an attribute, or the URI of a namespace declaration
     */
    public CharArrayReference getValue(int index) {
        return m_entries.get(index).m_value;
    }

    /**
     * @return the depth of the entry
     */
    public int getDepth(int index) {
        return m_entries.get(index).m_depth;
    }

    /**
     * @return the annotation of an attribute, or null
     */
    public TypeAnnotation getTypeAnnotation(int index) {
        return m_entries.get(index).m_annotation;
    }

    private Entry find(QName name) {
        for (Entry entry : m_entries) {
            if (!entry.m_isNamespace && entry.m_name.equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * @return the annotation of the named attribute, or null if there is none
     */
    public TypeAnnotation getTypeAnnotation(QName name) {
        Entry entry = find(name);
        return entry != null ? entry.m_annotation : null;
    }

    /**
     * @return the value of the named attribute, or null if there is none
     */
    public CharArrayReference getValueSafe(QName name) {
        Entry entry = find(name);
        return entry != null ? entry.m_value : null;
    }

    private static String string(CharSequence s) {
        return s == null ? "" : s.toString();
    }

    /**
     * Puts the entries in canonical XML order: namespace declarations first, by prefix (the default namespace
     * first), then attributes by namespace URI (none first) and local name.
     */
    public void canonicalSort() {
        m_entries.sort((a, b) -> {
            if (a.m_isNamespace != b.m_isNamespace) {
                return a.m_isNamespace ? -1 : 1;
            }
            if (a.m_isNamespace) {
                return string(a.m_prefix).compareTo(string(b.m_prefix));
            }
            int c = string(a.m_name.getNamespaceURI()).compareTo(string(b.m_name.getNamespaceURI()));
            return c != 0 ? c : string(a.m_name.getLocalName()).compareTo(string(b.m_name.getLocalName()));
        });
    }

    /**
     * Stores every entry at its own depth.
     *
     * @param nodeId the last node id used
     * @return the last node id used
     */
    public int store(OutputSequence outputSequence, int nodeId) throws TLException {
        return store(outputSequence, nodeId, 0, null);
    }

    /**
     * Stores every entry, its depth increased by depthDelta.
     *
     * @return the last node id used
     */
    public int store(OutputSequence outputSequence, int nodeId, int depthDelta) throws TLException {
        return store(outputSequence, nodeId, depthDelta, null);
    }

    /**
     * Stores the entries the filter accepts (all if it is null), their depth increased by depthDelta, as
     * storeNamespace/storeAttribute events with node ids after nodeId.
     *
     * @return the last node id used
     */
    public int store(OutputSequence outputSequence, int nodeId, int depthDelta, Filter filter) throws TLException {
        for (int i = 0; i < m_entries.size(); i++) {
            if (filter != null && !filter.filter(this, i)) {
                continue;
            }
            Entry entry = m_entries.get(i);
            if (entry.m_isNamespace) {
                outputSequence.storeNamespace(++nodeId, entry.m_prefix, entry.m_value, entry.m_depth + depthDelta,
                        null, true);
            } else {
                outputSequence.storeAttribute(++nodeId, entry.m_prefix, entry.m_name, entry.m_value,
                        entry.m_depth + depthDelta, entry.m_annotation, null, true);
            }
        }
        return nodeId;
    }
}
