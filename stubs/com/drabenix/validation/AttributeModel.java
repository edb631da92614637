/* Stand-in for the host product's AttributeModel (validation): the attribute declarations of one element, here
 * those of a DTD's ATTLIST declarations with a default or fixed value. Canonicalization (C14N) uses it to add
 * the defaulted attributes and namespace declarations that the element does not specify. */
package com.drabenix.validation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.drabenix.util.BitVector;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Strings;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.parser.common.Attributes;

/**
 * The attribute declarations of an element.
 */
public class AttributeModel {

    private static final String XML_URI = "http://www.w3.org/XML/1998/namespace";

    /** The declared attribute names, raw ("p:local"). */
    private final Set<String> m_declared = new HashSet<String>();

    /** The defaulted attributes in declaration order: {raw name, value}. */
    private final List<String[]> m_defaults = new ArrayList<String[]>();

    /**
     * Declares an attribute. As in XML 1.0 (3.3), only the first declaration of a name counts.
     * @param name the raw attribute name, e.g. "xml:lang" or "xmlns:p"
     * @param defaultValue the default or fixed value (normalized), or null for #REQUIRED / #IMPLIED
     */
    public void declare(String name, String defaultValue) {
        if (m_declared.add(name) && defaultValue != null) {
            m_defaults.add(new String[] {name, defaultValue});
        }
    }

    /**
     * Adds to an element's attributes each defaulted attribute (or namespace declaration) it does not specify.
     * A prefixed name takes its namespace from the element's own declarations ("xml" is predefined).
     * @param attributes the element's attributes and namespace declarations
     * @param depth the depth the added entries get
     * @param existence scratch space of the host's implementation (not needed here)
     */
    public void canonicalize(Attributes attributes, int depth, BitVector existence) {
        for (String[] d : m_defaults) {
            String name = d[0];
            CharArrayReference value = new CharString(d[1]);
            if (name.equals("xmlns") || name.startsWith("xmlns:")) {
                CharArrayReference prefix = name.length() > 5 ? new CharString(name.substring(6)) : null;
                if (findNamespace(attributes, prefix) < 0) {
                    attributes.addNamespace(prefix, value, depth, '"');
                }
                continue;
            }
            int colon = name.indexOf(':');
            CharArrayReference prefix = colon < 0 ? null : new CharString(name.substring(0, colon));
            CharSequence namespace = null;
            if (prefix != null) {
                if (Strings.equals(prefix, "xml")) {
                    namespace = XML_URI;
                } else {
                    int i = findNamespace(attributes, prefix);
                    namespace = i < 0 ? null : attributes.getValue(i);
                }
            }
            QName qname = new QName(namespace, name.substring(colon + 1));
            if (!hasAttribute(attributes, qname)) {
                attributes.add(prefix, qname, value, depth, null, '"');
            }
        }
    }

    private static int findNamespace(Attributes attributes, CharSequence prefix) {
        for (int i = 0, n = attributes.getLength(); i < n; i++) {
            if (attributes.isNamespace(i) && Strings.equals(orEmpty(attributes.getPrefix(i)), orEmpty(prefix))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean hasAttribute(Attributes attributes, QName qname) {
        for (int i = 0, n = attributes.getLength(); i < n; i++) {
            if (!attributes.isNamespace(i) && qname.equals(attributes.getQName(i))) {
                return true;
            }
        }
        return false;
    }

    private static CharSequence orEmpty(CharSequence s) {
        return s == null ? "" : s;
    }
}
