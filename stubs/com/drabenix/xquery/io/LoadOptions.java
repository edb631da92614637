/* Stand-in for the host product's LoadOptions (xquery.io): how a document is loaded (its media type). */
package com.drabenix.xquery.io;

import com.drabenix.xml.types.XSString;

/**
 * Options of a document load.
 */
public final class LoadOptions {

    /** Load as XML. */
    public static final LoadOptions DEFAULT = new LoadOptions(null);

    private final String m_contentType;

    private LoadOptions(String contentType) {
        m_contentType = contentType;
    }

    /**
     * @return options loading the document as the given media type
     */
    public LoadOptions forContentType(XSString contentType) {
        return new LoadOptions(contentType == null ? null : contentType.toString());
    }

    /**
     * @return the media type asked for, or null for XML
     */
    public String getContentType() {
        return m_contentType;
    }
}
