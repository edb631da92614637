/* Stand-in for the host product's XMLParserConstants (xml.parser): names the parser knows. */
package com.drabenix.xml.parser;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;

/**
 * Well-known XML names.
 */
public final class XMLParserConstants {

    /** The namespace of the xml prefix. */
    public static final CharArrayReference XML_URI = new CharString("http://www.w3.org/XML/1998/namespace");

    /** Local name of xml:lang. */
    public static final CharArrayReference XML_LANG = new CharString("lang");

    /** Local name of xml:space. */
    public static final CharArrayReference XML_SPACE = new CharString("space");

    /** Local name of xsi:nil. */
    public static final CharArrayReference XSI_NIL = new CharString("nil");

    private XMLParserConstants() {
    }
}
