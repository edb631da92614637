/* Stand-in for the host product's MarshalledContent (xquery.compile.constructor): records elements,
 * namespaces, attributes and text as a flat array of strings (one per event), for OutputUnmarshaller to write
 * again later. Event: kind, prefix, namespace, local name, value, level, separated by NUL characters. */
package com.drabenix.xquery.compile.constructor;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.parser.markup.AttributeMarkup;

import java.util.ArrayList;
import java.util.List;

/**
 * Recorded content.
 */
public class MarshalledContent {

    /** Field separator of an encoded event. */
    public static final String SEPARATOR = "\u0000";

    private final List<CharArrayReference> m_content = new ArrayList<>();

    public MarshalledContent() {
    }

    public void storeElement(int id, CharArrayReference prefix, QName name, int level, ElementAnnotation annotation,
                             boolean flag) {
        add("E", prefix, name.getNamespaceURI(), name.getLocalName(), null, level);
    }

    public void storeNamespace(int id, CharArrayReference prefix, CharArrayReference uri, int level,
                               AttributeMarkup markup, boolean flag) {
        add("N", prefix, uri, null, null, level);
    }

    public void storeAttribute(int id, CharArrayReference prefix, QName name, CharArrayReference value, int level,
                               TypeAnnotation annotation, AttributeMarkup markup, boolean flag) {
        add("A", prefix, name.getNamespaceURI(), name.getLocalName(), value, level);
    }

    public void storeText(int id, CharArrayReference text, int level, boolean flag) {
        add("T", null, null, null, text, level);
    }

    /**
     * @return the recorded events, one encoded string each
     */
    public CharArrayReference[] getContent() {
        return m_content.toArray(new CharArrayReference[0]);
    }

    private void add(String kind, CharSequence prefix, CharSequence ns, CharSequence local, CharSequence value,
                     int level) {
        m_content.add(new CharString(kind + SEPARATOR + s(prefix) + SEPARATOR + s(ns) + SEPARATOR + s(local)
                                     + SEPARATOR + s(value) + SEPARATOR + level));
    }

    private static String s(CharSequence s) {
        return s == null ? "" : s.toString();
    }
}
