/* Stand-in for the host product's ParserOptions (xml.parser): names and values of parser options set on a
 * system context (getOption/setOption). */
package com.drabenix.xml.parser;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;

/**
 * Parser option names and values.
 */
public final class ParserOptions {

    /** The option telling how whitespace in parsed documents is handled (xml:space). */
    public static final QName XMLSPACE = new QName(XMLParserConstants.XML_URI, XMLParserConstants.XML_SPACE);

    /** XMLSPACE value: keep whitespace. */
    public static final CharArrayReference XMLSPACE_PRESERVE = new CharString("preserve");

    private ParserOptions() {
    }
}
