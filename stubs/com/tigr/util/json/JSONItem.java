/* Stand-in for the JSON library's JSONItem (com.tigr.util.json) used by the MultiValue server's client:
 * one JSON value (object, array, string, number, true/false or null), parsed from JSON text by parse. */
package com.tigr.util.json;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON value.
 */
public class JSONItem {

    /** An object's properties in document order, or null when the value is not an object. */
    private Map<String, JSONItem> m_properties;

    /** An array's items, or null when the value is not an array. */
    private List<JSONItem> m_items;

    /** A scalar's text: a string's value, a number's digits, "true", "false" or "null". */
    private String m_text;

    /** True for a string value. */
    private boolean m_string;

    private JSONItem() {
    }

    /**
     * @param name a property name
     * @param ignoreCase true to match the name without regard to case
     * @param create true to add an empty object as the property when it is missing
     * @return the property of this object, or null when it is missing (and not created) or this is no object
     */
    public JSONItem getProperty(String name, boolean ignoreCase, boolean create) {
        if (m_properties == null) {
            return null;
        }
        JSONItem item = m_properties.get(name);
        if (item == null && ignoreCase) {
            for (Map.Entry<String, JSONItem> e : m_properties.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
        }
        if (item == null && create) {
            item = new JSONItem();
            item.m_properties = new LinkedHashMap<String, JSONItem>();
            m_properties.put(name, item);
        }
        return item;
    }

    /**
     * @return the property names of this object in document order; none when this is no object
     */
    public Iterator<String> getPropertyNames() {
        return m_properties == null ? new ArrayList<String>().iterator() : m_properties.keySet().iterator();
    }

    /**
     * @return a string's value, a number's or literal's text, or the JSON text of an object or array
     */
    @Override
    public String toString() {
        if (m_properties == null && m_items == null) {
            return m_text;
        }
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    private void write(StringBuilder sb) {
        if (m_properties != null) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<String, JSONItem> e : m_properties.entrySet()) {
                sb.append(sep);
                quote(sb, e.getKey());
                sb.append(':');
                e.getValue().write(sb);
                sep = ",";
            }
            sb.append('}');
        } else if (m_items != null) {
            sb.append('[');
            String sep = "";
            for (JSONItem item : m_items) {
                sb.append(sep);
                item.write(sb);
                sep = ",";
            }
            sb.append(']');
        } else if (m_string) {
            quote(sb, m_text);
        } else {
            sb.append(m_text);
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    /**
     * Parses JSON text (RFC 8259). Text holding only white space gives an empty object.
     *
     * @param reader the JSON text
     * @return the value
     * @throws IOException when the text cannot be read or is not JSON
     */
    public static JSONItem parse(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        for (int n; (n = reader.read(buf)) > 0;) {
            sb.append(buf, 0, n);
        }
        Parser p = new Parser(sb.toString());
        p.skipSpace();
        if (p.m_pos == p.m_text.length()) {
            JSONItem empty = new JSONItem();
            empty.m_properties = new LinkedHashMap<String, JSONItem>();
            return empty;
        }
        JSONItem item = p.value();
        p.skipSpace();
        if (p.m_pos != p.m_text.length()) {
            throw p.error("end of text expected");
        }
        return item;
    }

    /** A recursive-descent JSON parser over a string. */
    private static final class Parser {

        private final String m_text;

        private int m_pos;

        Parser(String text) {
            m_text = text;
        }

        void skipSpace() {
            while (m_pos < m_text.length() && " \t\r\n".indexOf(m_text.charAt(m_pos)) >= 0) {
                m_pos++;
            }
        }

        IOException error(String what) {
            return new IOException("Invalid JSON at offset " + m_pos + ": " + what);
        }

        char peek() throws IOException {
            skipSpace();
            if (m_pos >= m_text.length()) {
                throw error("unexpected end of text");
            }
            return m_text.charAt(m_pos);
        }

        void expect(char c) throws IOException {
            if (peek() != c) {
                throw error("'" + c + "' expected");
            }
            m_pos++;
        }

        JSONItem value() throws IOException {
            char c = peek();
            JSONItem item = new JSONItem();
            if (c == '{') {
                m_pos++;
                item.m_properties = new LinkedHashMap<String, JSONItem>();
                if (peek() == '}') {
                    m_pos++;
                    return item;
                }
                do {
                    if (peek() != '"') {
                        throw error("property name expected");
                    }
                    String name = string();
                    expect(':');
                    item.m_properties.put(name, value());
                } while (next('}'));
            } else if (c == '[') {
                m_pos++;
                item.m_items = new ArrayList<JSONItem>();
                if (peek() == ']') {
                    m_pos++;
                    return item;
                }
                do {
                    item.m_items.add(value());
                } while (next(']'));
            } else if (c == '"') {
                item.m_string = true;
                item.m_text = string();
            } else {
                int start = m_pos;
                while (m_pos < m_text.length() && "{}[],: \t\r\n\"".indexOf(m_text.charAt(m_pos)) < 0) {
                    m_pos++;
                }
                item.m_text = m_text.substring(start, m_pos);
                if (!item.m_text.matches("true|false|null|-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][-+]?[0-9]+)?")) {
                    m_pos = start;
                    throw error("value expected");
                }
            }
            return item;
        }

        /** @return true after a ',', false after the closing character */
        boolean next(char close) throws IOException {
            char c = peek();
            m_pos++;
            if (c == ',') {
                return true;
            }
            if (c != close) {
                m_pos--;
                throw error("',' or '" + close + "' expected");
            }
            return false;
        }

        String string() throws IOException {
            m_pos++;
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (m_pos >= m_text.length()) {
                    throw error("unterminated string");
                }
                char c = m_text.charAt(m_pos++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                if (m_pos >= m_text.length()) {
                    throw error("unterminated string");
                }
                c = m_text.charAt(m_pos++);
                switch (c) {
                    case '"': case '\\': case '/': sb.append(c); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'u':
                        if (m_pos + 4 > m_text.length() || !m_text.substring(m_pos, m_pos + 4).matches("[0-9a-fA-F]{4}")) {
                            throw error("bad \\u escape");
                        }
                        sb.append((char) Integer.parseInt(m_text.substring(m_pos, m_pos + 4), 16));
                        m_pos += 4;
                        break;
                    default:
                        throw error("bad escape \\" + c);
                }
            }
        }
    }
}
