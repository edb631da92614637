/* Stand-in for the host product's OutputSequenceSerializer (xml.io): writes OutputSequence events as XML text.
 * Nesting follows the depth rule of the event model: a node at depth d first closes the pending start tag and
 * every open element of depth >= d; namespaces and attributes belong to the pending start tag whatever their
 * depth. The bytes are what canonical XML expects of a canonical event stream: no XML declaration unless one is
 * stored, attribute values in double quotes, "&<>" and CR escaped in text, "&<\"" TAB LF CR in attribute values,
 * "<a/>" only for an element closed before any content (an empty text gives "<a></a>"). Prefixes are written as
 * given; an element or attribute prefix that no declaration in the output binds to the name's namespace is
 * declared on the spot (an unprefixed name is never fixed up). */
package com.drabenix.xml.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.log.Priority;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.parser.markup.DocTypeMarkup;
import com.drabenix.xml.types.TypedValue;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Serializes an event stream to a Writer (or to an OutputStream in a given encoding).
 */
public class OutputSequenceSerializer implements OutputSequence {

    private static final String XML_URI = "http://www.w3.org/XML/1998/namespace";

    /**
     * Where the text goes.
     */
    protected Writer m_writer;

    /**
     * The stream under m_writer, or null when a Writer was given.
     */
    private OutputStream m_stream;

    /**
     * The encoding of m_writer, or null when unknown (a Writer was given).
     */
    private String m_encoding;

    /**
     * Tells which characters must be written as character references; null for all.
     */
    private CharsetEncoder m_encoder;

    private boolean m_isEncodeGTInText = true;

    // The start tag not written yet, waiting for its namespaces and attributes
    private boolean m_isPending;
    private String m_pendingName;
    private String m_pendingPrefix;
    private String m_pendingNamespace;
    private int m_pendingDepth;
    private final List<String[]> m_pendingNamespaces = new ArrayList<>();
    private final List<String[]> m_pendingAttributes = new ArrayList<>();
    private final StringBuilder m_valueChunks = new StringBuilder();

    // The open elements: name and depth, and the size of m_inScope before their declarations
    private final List<String> m_openNames = new ArrayList<>();
    private final List<int[]> m_openDepths = new ArrayList<>();

    // The declarations written on open elements, innermost last: {prefix, uri}
    private final List<String[]> m_inScope = new ArrayList<>();

    private boolean m_isLastTypedValue;

    /**
     * @param stream where the bytes go
     * @param encoding the name of the encoding to write in
     * @throws UnsupportedEncodingException if the encoding is not supported
     */
    public OutputSequenceSerializer(OutputStream stream, String encoding) throws UnsupportedEncodingException {
        retarget(stream, encoding);
    }

    /**
     * @param stream not used; the text goes to the writer
     * @param writer where the text goes
     */
    public OutputSequenceSerializer(OutputStream stream, Writer writer) {
        m_writer = writer;
    }

    /**
     * @return a serializer writing UTF-8 to the stream
     */
    public static OutputSequenceSerializer newInstanceUTF8(OutputStream stream) {
        OutputSequenceSerializer serializer = new OutputSequenceSerializer(stream, (Writer) null);
        serializer.setStream(stream, StandardCharsets.UTF_8);
        return serializer;
    }

    /**
     * @param flag accepted for compatibility and not used (the callers pass false)
     * @return a serializer writing UTF-8 to the stream
     */
    public static OutputSequenceSerializer newInstanceUTF8(OutputStream stream, boolean flag) {
        return newInstanceUTF8(stream);
    }

    /**
     * Sends the following output to another stream, starting afresh (nothing is open).
     *
     * @throws UnsupportedEncodingException if the encoding is not supported
     */
    public void retarget(OutputStream stream, String encoding) throws UnsupportedEncodingException {
        Charset charset;
        try {
            charset = Charset.forName(encoding);
        } catch (IllegalArgumentException e) {
            throw new UnsupportedEncodingException(encoding);
        }
        if (m_writer != null) {
            try {
                m_writer.flush();
            } catch (IOException e) {
                // the old target is given up
            }
        }
        setStream(stream, charset);
    }

    private void setStream(OutputStream stream, Charset charset) {
        m_writer = new OutputStreamWriter(stream, charset);
        m_stream = stream;
        m_encoding = charset.name();
        m_encoder = charset.newEncoder();
        reset();
    }

    private void reset() {
        m_isPending = false;
        m_pendingNamespaces.clear();
        m_pendingAttributes.clear();
        m_valueChunks.setLength(0);
        m_openNames.clear();
        m_openDepths.clear();
        m_inScope.clear();
        m_isLastTypedValue = false;
    }

    /**
     * @param isEncodeGT whether {@code >} in text is written as {@code &gt;} (the default)
     */
    public void setEncodeGTInText(boolean isEncodeGT) {
        m_isEncodeGTInText = isEncodeGT;
    }

    /**
     * Turns a write failure into a TLException (the TLException inside a TLIOException is passed on as is).
     */
    protected void handleIOException(IOException e) throws TLException {
        if (e.getCause() instanceof TLException) {
            throw (TLException) e.getCause();
        }
        throw new TLException(e);
    }

    private void write(CharSequence text) throws TLException {
        try {
            m_writer.append(text);
        } catch (IOException e) {
            handleIOException(e);
        }
    }

    /**
     * Writes the pending start tag and closes every open element at the given depth or deeper, so that a node
     * at that depth can follow.
     *
     * @param depth the depth of the node that follows
     * @param next the name of the element that follows, or null (not used)
     */
    protected void closeElements(int depth, QName next) throws TLException {
        StringBuilder out = new StringBuilder();
        if (m_isPending) {
            writeStartTag(out, m_pendingDepth >= depth);
        }
        for (int i = m_openNames.size() - 1; i >= 0 && m_openDepths.get(i)[0] >= depth; i--) {
            out.append("</").append(m_openNames.remove(i)).append('>');
            unwind(m_openDepths.remove(i)[1]);
        }
        m_isLastTypedValue = false;
        if (out.length() > 0) {
            write(out);
        }
    }

    private void unwind(int size) {
        while (m_inScope.size() > size) {
            m_inScope.remove(m_inScope.size() - 1);
        }
    }

    private String lookup(String prefix) {
        if (prefix.equals("xml")) {
            return XML_URI;
        }
        for (int i = m_inScope.size() - 1; i >= 0; i--) {
            if (m_inScope.get(i)[0].equals(prefix)) {
                return m_inScope.get(i)[1];
            }
        }
        return null;
    }

    /**
     * Declares a prefix that the output does not bind to the namespace of the name using it.
     */
    private boolean fixUp(String prefix, String namespace) {
        if (prefix.isEmpty() || prefix.equals("xmlns") || namespace == null || namespace.equals(lookup(prefix))) {
            return false;
        }
        String[] declaration = {prefix, namespace};
        m_pendingNamespaces.add(declaration);
        m_inScope.add(declaration);
        return true;
    }

    private void writeStartTag(StringBuilder out, boolean isEmpty) {
        m_isPending = false;
        int scopeSize = m_inScope.size();
        m_inScope.addAll(m_pendingNamespaces);
        boolean isFixedUp = fixUp(m_pendingPrefix, m_pendingNamespace);
        for (String[] attribute : m_pendingAttributes) {
            isFixedUp |= fixUp(attribute[0], attribute[1]);
        }
        if (isFixedUp) {
            // declarations in prefix order, the default first, as canonical XML has them
            m_pendingNamespaces.sort((a, b) -> a[0].compareTo(b[0]));
        }
        out.append('<').append(m_pendingName);
        for (String[] declaration : m_pendingNamespaces) {
            out.append(" xmlns");
            if (!declaration[0].isEmpty()) {
                out.append(':').append(declaration[0]);
            }
            out.append("=\"");
            escape(out, declaration[1], true);
            out.append('"');
        }
        for (String[] attribute : m_pendingAttributes) {
            out.append(' ').append(attribute[2]).append("=\"");
            escape(out, attribute[3], true);
            out.append('"');
        }
        m_pendingNamespaces.clear();
        m_pendingAttributes.clear();
        if (isEmpty) {
            out.append("/>");
            unwind(scopeSize);
        } else {
            out.append('>');
            m_openNames.add(m_pendingName);
            m_openDepths.add(new int[] {m_pendingDepth, scopeSize});
        }
    }

    private void escape(StringBuilder out, CharSequence text, boolean isAttribute) {
        for (int i = 0, length = text.length(); i < length; i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&':
                out.append("&amp;");
                break;
            case '<':
                out.append("&lt;");
                break;
            case '>':
                out.append(isAttribute || !m_isEncodeGTInText ? ">" : "&gt;");
                break;
            case '"':
                out.append(isAttribute ? "&quot;" : "\"");
                break;
            case '\t':
                out.append(isAttribute ? "&#x9;" : "\t");
                break;
            case '\n':
                out.append(isAttribute ? "&#xA;" : "\n");
                break;
            case '\r':
                out.append("&#xD;");
                break;
            default:
                if (m_encoder == null || c < 0x80) {
                    out.append(c);
                } else if (Character.isHighSurrogate(c) && i + 1 < length) {
                    int codePoint = Character.toCodePoint(c, text.charAt(++i));
                    if (m_encoder.canEncode(new String(Character.toChars(codePoint)))) {
                        out.appendCodePoint(codePoint);
                    } else {
                        out.append("&#x").append(Integer.toHexString(codePoint).toUpperCase()).append(';');
                    }
                } else if (m_encoder.canEncode(c)) {
                    out.append(c);
                } else {
                    out.append("&#x").append(Integer.toHexString(c).toUpperCase()).append(';');
                }
            }
        }
    }

    private static String string(CharSequence s) {
        return s == null ? "" : s.toString();
    }

    /**
     * @return the value, joined to the chunks stored before it when it is not the first chunk
     */
    private String value(CharSequence value, boolean isComplete) {
        m_valueChunks.append(string(value));
        if (!isComplete) {
            return null;
        }
        String joined = m_valueChunks.toString();
        m_valueChunks.setLength(0);
        return joined;
    }

    public void identify(CharArrayReference systemId, PropertyAccessor properties) throws TLException {
    }

    public void storeDocument(CharArrayReference baseURI) throws TLException {
    }

    public void storeDocument(CharArrayReference baseURI, PropertyAccessor properties) throws TLException {
    }

    public void storeXMLDeclaration(int nodeId, CharArrayReference version, CharArrayReference encoding,
            CharArrayReference standalone, CharArrayReference trailer) throws TLException {
        StringBuilder out = new StringBuilder("<?xml version=\"");
        out.append(version != null ? version.toString() : "1.0").append('"');
        String encodingName = m_encoding != null ? m_encoding : encoding != null ? encoding.toString() : null;
        if (encodingName != null) {
            out.append(" encoding=\"").append(encodingName).append('"');
        }
        if (standalone != null) {
            out.append(" standalone=\"").append(standalone).append('"');
        }
        write(out.append("?>"));
    }

    public void storeDocTypeDeclaration(int nodeId, CharArrayReference name, CharArrayReference publicId,
            CharArrayReference systemId, DocTypeMarkup markup, boolean hasInternalSubset) throws TLException {
        StringBuilder out = new StringBuilder("<!DOCTYPE ").append(string(name));
        if (publicId != null) {
            out.append(" PUBLIC \"").append(publicId).append("\" \"").append(string(systemId)).append('"');
        } else if (systemId != null) {
            out.append(" SYSTEM \"").append(systemId).append('"');
        }
        write(out.append('>'));
    }

    public void storeElement(int nodeId, CharArrayReference prefix, QName name, int depth,
            ElementAnnotation annotation, boolean isEmpty) throws TLException {
        closeElements(depth, name);
        m_isPending = true;
        m_pendingPrefix = string(prefix);
        m_pendingNamespace = name.getNamespaceURI() != null ? name.getNamespaceURI().toString() : null;
        m_pendingName = m_pendingPrefix.isEmpty()
                ? name.getLocalName().toString() : m_pendingPrefix + ":" + name.getLocalName();
        m_pendingDepth = depth;
    }

    public void storeElement(int nodeId, CharArrayReference prefix, QName name, int depth,
            ElementAnnotation annotation, Attributes attributes, boolean isEmpty) throws TLException {
        storeElement(nodeId, prefix, name, depth, annotation, isEmpty);
        if (attributes != null) {
            attributes.store(this, nodeId);
        }
    }

    /**
     * Adds a declaration to the pending start tag (dropped when there is none).
     */
    public void storeNamespace(int nodeId, CharArrayReference prefix, CharArrayReference namespaceURI, int depth,
            AttributeMarkup markup, boolean isComplete) throws TLException {
        String uri = value(namespaceURI, isComplete);
        if (uri != null && m_isPending) {
            m_pendingNamespaces.add(new String[] {string(prefix), uri});
        }
    }

    /**
     * Adds an attribute to the pending start tag (dropped when there is none).
     */
    public void storeAttribute(int nodeId, CharArrayReference prefix, QName name, CharArrayReference value,
            int depth, TypeAnnotation annotation, AttributeMarkup markup, boolean isComplete) throws TLException {
        String text = value(value, isComplete);
        if (text != null && m_isPending) {
            String namespace = name.getNamespaceURI() != null ? name.getNamespaceURI().toString() : null;
            // the xml namespace is always bound to the prefix xml
            String attributePrefix = XML_URI.equals(namespace) ? "xml" : string(prefix);
            String qualifiedName = attributePrefix.isEmpty()
                    ? name.getLocalName().toString() : attributePrefix + ":" + name.getLocalName();
            m_pendingAttributes.add(new String[] {attributePrefix, namespace, qualifiedName, text});
        }
    }

    public void storeText(int nodeId, CharArrayReference text, int depth, boolean isComplete) throws TLException {
        closeElements(depth, null);
        StringBuilder out = new StringBuilder();
        escape(out, string(text), false);
        write(out);
    }

    public void storeWhiteSpace(int nodeId, CharArrayReference text, int depth, boolean isComplete)
            throws TLException {
        storeText(nodeId, text, depth, isComplete);
    }

    public void storeCData(int nodeId, CharArrayReference text, int depth, boolean isComplete) throws TLException {
        closeElements(depth, null);
        write("<![CDATA[" + string(text).replace("]]>", "]]]]><![CDATA[>") + "]]>");
    }

    public void storeComment(int nodeId, CharArrayReference text, int depth, boolean isComplete)
            throws TLException {
        closeElements(depth, null);
        write("<!--" + string(text) + "-->");
    }

    public void storePI(int nodeId, CharArrayReference target, CharArrayReference data, int depth,
            CharArrayReference separator, boolean isComplete) throws TLException {
        closeElements(depth, null);
        StringBuilder out = new StringBuilder("<?").append(string(target));
        if (data != null && data.length() > 0) {
            out.append(separator != null && separator.length() > 0 ? separator.toString() : " ").append(data);
        }
        write(out.append("?>"));
    }

    /**
     * Writes the bytes as they are outside any element (the content of a binary document) when the output is a
     * stream, else in base64 as text.
     */
    public void storeBinary(int nodeId, CharArrayReference mediaType, byte[] data, int start, int length,
            int depth, boolean isComplete) throws TLException {
        closeElements(depth, null);
        if (m_stream != null && m_openNames.isEmpty()) {
            try {
                m_writer.flush();
                m_stream.write(data, start, length);
            } catch (IOException e) {
                handleIOException(e);
            }
        } else {
            write(Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(data, start, start + length)));
        }
    }

    /**
     * Writes the lexical form at the current position, as content of a pending start tag; consecutive values are
     * separated by a space.
     */
    public void storeTypedValue(TypedValue value) throws TLException {
        StringBuilder out = new StringBuilder();
        if (m_isPending) {
            writeStartTag(out, false);
        }
        if (m_isLastTypedValue) {
            out.append(' ');
        }
        escape(out, string(value), false);
        write(out);
        m_isLastTypedValue = true;
    }

    /**
     * Writes the value beside the nodes at depth: the open elements at that depth or deeper are closed first,
     * unless the value follows another one.
     */
    public void storeTypedValue(TypedValue value, int depth) throws TLException {
        if (!m_isLastTypedValue) {
            closeElements(depth, null);
        }
        storeTypedValue(value);
    }

    /**
     * @return null: names are not interned here
     */
    public QNameTable getNameTable() {
        return null;
    }

    public void notify(Priority priority, TLException exception) throws TLException {
    }

    /**
     * Closes every open element and flushes the writer (the stream is left open).
     */
    public void setComplete() throws TLException {
        closeElements(Integer.MIN_VALUE, null);
        reset();
        try {
            m_writer.flush();
        } catch (IOException e) {
            handleIOException(e);
        }
    }
}
