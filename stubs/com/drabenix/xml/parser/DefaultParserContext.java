/* Stand-in for the host product's DefaultParserContext (xml.parser): a ParserContext with its own QName table
 * and prefix mapping. */
package com.drabenix.xml.parser;

import com.drabenix.util.xml.QNameTable;

/**
 * A self-contained parser context.
 */
public class DefaultParserContext implements ParserContext {

    private final QNameTable m_nameTable = new QNameTable();
    private final PrefixMapping m_prefixMapping = new PrefixMapping();

    public DefaultParserContext() {
    }

    public QNameTable getNameTable() {
        return m_nameTable;
    }

    public PrefixMapping getPrefixMapping() {
        return m_prefixMapping;
    }
}
