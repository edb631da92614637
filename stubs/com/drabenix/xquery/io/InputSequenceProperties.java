/* Stand-in for the host product's InputSequenceProperties (xquery.io): names of the properties a loaded
 * document reports through identify(uri, PropertyAccessor). */
package com.drabenix.xquery.io;

/**
 * Property names.
 */
public final class InputSequenceProperties {

    private InputSequenceProperties() {
    }

    /** The media type the document was stored with. */
    public static final String ORIGINAL_CONTENT_TYPE = "original-content-type";
}
