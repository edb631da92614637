/* Stand-in for the host product's ContentType (xquery): the media types the engine names. */
package com.drabenix.xquery;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;

/**
 * Media type constants.
 */
public final class ContentType {

    private ContentType() {
    }

    public static final CharArrayReference TEXT_XML = new CharString("text/xml");
    public static final CharArrayReference TEXT_HTML = new CharString("text/html");
}
