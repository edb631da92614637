/* Stand-in for the host product's ParserContext (xml.parser): what a parse runs in, the QName table names are
 * interned in and the prefix mapping in-scope namespace declarations are recorded in (so that prefixed values,
 * such as xsi:type, can be resolved while the content is handled). */
package com.drabenix.xml.parser;

import com.drabenix.util.xml.QNameTable;

/**
 * The context of a parse.
 */
public interface ParserContext {

    /**
     * @return the table element and attribute names are interned in
     */
    QNameTable getNameTable();

    /**
     * @return the in-scope prefix mapping, or null
     */
    PrefixMapping getPrefixMapping();
}
