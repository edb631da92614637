/* Stand-in for the host product's BaseURIParserContextWrapper (validation.compiler): wraps a parser context
 * with the base URI that relative DTD references are resolved against, and reads external DTDs (through
 * java.net.URL; a name without a scheme is a file path). */
package com.drabenix.validation.compiler;

import java.io.CharArrayReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.parser.ParserContext;

/**
 * A parser context with a base URI.
 */
public class BaseURIParserContextWrapper {

    private final ParserContext m_context;
    private CharArrayReference m_baseURI;

    /**
     * @param context the wrapped context
     */
    public BaseURIParserContextWrapper(ParserContext context) {
        m_context = context;
    }

    /** @return the base URI, or null */
    public CharArrayReference getBaseURI() {
        return m_baseURI;
    }

    /** @param baseURI the base URI, or null */
    public void setBaseURI(CharArrayReference baseURI) {
        m_baseURI = baseURI;
    }

    /**
     * Sets the base URI to the folder of an absolute URI (all before its last '/').
     * @param uri an absolute URI
     */
    public void extractBaseURI(CharArrayReference uri) {
        int slash = uri.toString().lastIndexOf('/');
        if (slash > 0) {
            m_baseURI = uri.getSubSequence(0, slash);
        }
    }

    /**
     * Reports a message. No messages are collected here, so every one is left to the caller.
     * @param severity the severity (2 = error)
     * @param exception the message
     * @return false: the caller must throw
     */
    public boolean addMessage(int severity, TLException exception) {
        return false;
    }

    /**
     * Reads a document (UTF-8, byte order mark dropped).
     * @param uri an absolute URI, or a file path
     * @return its characters
     * @throws IOException when it cannot be read
     */
    public CharArrayReader read(CharArrayReference uri) throws IOException {
        String s = uri.toString();
        URL url = s.indexOf(':') > 1 ? new URL(s) : new File(s).toURI().toURL();
        String text;
        try (InputStream in = url.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        return new CharArrayReader(text.toCharArray());
    }
}
