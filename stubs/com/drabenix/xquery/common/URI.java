/* Stand-in for the host product's URI (xquery.common): URI tests and percent-encoding. */
package com.drabenix.xquery.common;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.UnsyncStringBuffer;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * URI helpers.
 */
public final class URI {

    private URI() {
    }

    /**
     * @return true if uri is a valid URI reference without a scheme
     */
    public static boolean isRelative(CharArrayReference uri) {
        try {
            return !new java.net.URI(uri.toString()).isAbsolute();
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * @return the content of buffer with every character but the unreserved ones percent-encoded (UTF-8)
     */
    public static CharArrayReference encodeFully(UnsyncStringBuffer buffer) {
        return new CharString(encode(buffer));
    }

    /**
     * Appends value, fully percent-encoded, to buffer.
     */
    public static void encodeFully(UnsyncStringBuffer buffer, CharArrayReference value) {
        buffer.append(encode(value));
    }

    private static String encode(CharSequence s) {
        return URLEncoder.encode(s.toString(), StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A");
    }
}
