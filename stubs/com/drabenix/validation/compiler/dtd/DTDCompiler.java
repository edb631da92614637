/* Stand-in for the host product's DTDCompiler (validation.compiler.dtd): reads DTD text (internal subset, then
 * the external subset) and compiles what canonicalization needs from it: for each element, the attributes
 * that ATTLIST declarations give a default or fixed value. Other declarations, comments and PIs are skipped;
 * parameter entities are not expanded. */
package com.drabenix.validation.compiler.dtd;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.AttributeModel;
import com.drabenix.validation.Element;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.validation.compiler.BaseURIParserContextWrapper;

/**
 * Compiles the attribute-list declarations of a DTD.
 */
public class DTDCompiler {

    private final BaseURIParserContextWrapper m_context;
    private Reader m_stream;

    /** The attribute models by raw element name, in declaration order. */
    private final Map<String, AttributeModel> m_attributeLists = new LinkedHashMap<String, AttributeModel>();

    /** The text being parsed and the position in it. */
    private String m_text;
    private int m_pos;

    /**
     * @param context the context (base URI) the DTD is read in
     */
    public DTDCompiler(BaseURIParserContextWrapper context) {
        m_context = context;
    }

    /** @param stream the DTD text parsed next */
    public void setStream(CharArrayReader stream) {
        m_stream = stream;
    }

    /**
     * Parses the current stream's declarations. A declaration already seen (same element and attribute) keeps
     * its first value, so the internal subset, parsed first, wins.
     * @throws IOException when the stream cannot be read
     * @throws TLException when an ATTLIST declaration is malformed
     */
    public void parse() throws IOException, TLException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        for (int n; (n = m_stream.read(buf)) > 0;) {
            sb.append(buf, 0, n);
        }
        m_text = sb.toString();
        m_pos = 0;
        while ((m_pos = m_text.indexOf('<', m_pos)) >= 0) {
            if (m_text.startsWith("<!--", m_pos)) {
                skipPast("-->");
            } else if (m_text.startsWith("<?", m_pos)) {
                skipPast("?>");
            } else if (m_text.startsWith("<!ATTLIST", m_pos)) {
                m_pos += 9;
                parseAttributeList();
            } else if (m_text.startsWith("<!", m_pos)) {
                skipDeclaration();
            } else {
                m_pos++;
            }
        }
    }

    /**
     * @return a document whose elements (no namespace, found by local name) carry the attribute models
     */
    public ValidationDocument compileAll() {
        ValidationDocument document = new ValidationDocument() {
            public Element getElement(QName name, Object context) {
                Element e = super.getElement(name, context);
                return e != null || name.getNamespaceURI() == null ? e
                    : super.getElement(new QName(null, name.getLocalName()), context);
            }
        };
        for (Map.Entry<String, AttributeModel> entry : m_attributeLists.entrySet()) {
            String name = entry.getKey();
            Element element = new Element(new QName(null, name.substring(name.indexOf(':') + 1)), null);
            element.setAttributeModel(entry.getValue());
            document.addElement(element);
        }
        return document;
    }

    /** AttlistDecl ::= '<!ATTLIST' S Name AttDef* S? '>', AttDef ::= S Name S AttType S DefaultDecl */
    private void parseAttributeList() throws TLException {
        skipSpace();
        String element = name();
        AttributeModel model = m_attributeLists.get(element);
        if (model == null) {
            model = new AttributeModel();
            m_attributeLists.put(element, model);
        }
        while (true) {
            skipSpace();
            if (m_pos >= m_text.length()) {
                throw malformed(element);
            }
            if (m_text.charAt(m_pos) == '>') {
                m_pos++;
                return;
            }
            if (m_text.charAt(m_pos) == '%') {
                // a parameter entity reference: not expanded
                skipPast(";");
                continue;
            }
            String attribute = name();
            skipSpace();
            String type;
            if (m_pos < m_text.length() && m_text.charAt(m_pos) == '(') {
                type = "ENUMERATION";
                skipPast(")");
            } else {
                type = name();
                if (type.equals("NOTATION")) {
                    skipSpace();
                    skipPast(")");
                }
            }
            skipSpace();
            String value = null;
            if (m_text.startsWith("#", m_pos)) {
                m_pos++;
                if (name().equals("FIXED")) {
                    skipSpace();
                    value = literal(element);
                }
            } else {
                value = literal(element);
            }
            model.declare(attribute, value == null ? null : normalize(value, type.equals("CDATA")));
        }
    }

    /** @return the name at the current position (up to white space, '>' or '(') */
    private String name() throws TLException {
        int start = m_pos;
        while (m_pos < m_text.length() && " \t\r\n>(".indexOf(m_text.charAt(m_pos)) < 0) {
            m_pos++;
        }
        if (m_pos == start) {
            throw malformed(m_text.substring(Math.max(0, start - 20), start));
        }
        return m_text.substring(start, m_pos);
    }

    /** @return the quoted literal at the current position, without its quotes */
    private String literal(String element) throws TLException {
        char quote = m_pos < m_text.length() ? m_text.charAt(m_pos) : 0;
        int end = quote == '"' || quote == '\'' ? m_text.indexOf(quote, m_pos + 1) : -1;
        if (end < 0) {
            throw malformed(element);
        }
        String value = m_text.substring(m_pos + 1, end);
        m_pos = end + 1;
        return value;
    }

    /**
     * Attribute-value normalization (XML 1.0 3.3.3): character and predefined entity references replaced, white
     * space characters turned into spaces, and for types other than CDATA, spaces collapsed and trimmed.
     */
    private static String normalize(String value, boolean isCData) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            int semicolon = c == '&' ? value.indexOf(';', i) : -1;
            if (semicolon > i) {
                String ref = value.substring(i + 1, semicolon);
                String replacement = ref.startsWith("#x") ? new String(Character.toChars(Integer.parseInt(ref.substring(2), 16)))
                    : ref.startsWith("#") ? new String(Character.toChars(Integer.parseInt(ref.substring(1))))
                    : ref.equals("lt") ? "<" : ref.equals("gt") ? ">" : ref.equals("amp") ? "&"
                    : ref.equals("apos") ? "'" : ref.equals("quot") ? "\"" : null;
                if (replacement != null) {
                    sb.append(replacement);
                    i = semicolon;
                    continue;
                }
            }
            sb.append(c == '\t' || c == '\n' || c == '\r' ? ' ' : c);
        }
        return isCData ? sb.toString() : sb.toString().trim().replaceAll(" +", " ");
    }

    private void skipSpace() {
        while (m_pos < m_text.length() && " \t\r\n".indexOf(m_text.charAt(m_pos)) >= 0) {
            m_pos++;
        }
    }

    private void skipPast(String end) {
        int i = m_text.indexOf(end, m_pos);
        m_pos = i < 0 ? m_text.length() : i + end.length();
    }

    /** Skips a markup declaration up to its '>', passing over quoted literals. */
    private void skipDeclaration() {
        char quote = 0;
        for (m_pos += 2; m_pos < m_text.length(); m_pos++) {
            char c = m_text.charAt(m_pos);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '>') {
                m_pos++;
                return;
            }
        }
    }

    private static TLException malformed(String where) {
        return new TLException("validation-dtd-00001", "Malformed ATTLIST declaration near: " + where);
    }
}
