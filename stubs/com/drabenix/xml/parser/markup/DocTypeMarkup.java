/* Stand-in for the host product's DocTypeMarkup (xml.parser.markup): the markup of a document type declaration.
 * Passed along opaquely with storeDocTypeDeclaration. */
package com.drabenix.xml.parser.markup;

/**
 * Source markup of a document type declaration (opaque).
 */
public class DocTypeMarkup {
}
