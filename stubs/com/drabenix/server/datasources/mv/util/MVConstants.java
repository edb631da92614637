/* Stand-in for the host product's MVConstants (server.datasources.mv.util): the MultiValue constants the
 * plug-in reads (the attribute mark, the content types and the URL parameter naming the wanted one). */
package com.drabenix.server.datasources.mv.util;

/**
 * MultiValue constants.
 */
public final class MVConstants {

    /** The attribute mark, the MultiValue field separator (the value mark is \u00FD). */
    public static final char AM = '\u00FE';

    /** The JSON content type. */
    public static final String CONTENT_TYPE_JSON = "application/json";

    /** The XML content type. */
    public static final String CONTENT_TYPE_XML = "text/xml";

    /** The URL parameter that names the content type the caller accepts. */
    public static final String URL_ACCEPT = "accept";

    private MVConstants() {
    }
}
