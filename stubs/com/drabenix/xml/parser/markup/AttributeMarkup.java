/* Stand-in for the host product's AttributeMarkup (xml.parser.markup): how an attribute or namespace declaration
 * was written in the source. Passed along opaquely with storeAttribute/storeNamespace; the parser stand-in
 * passes null. */
package com.drabenix.xml.parser.markup;

/**
 * Source markup details of an attribute (opaque).
 */
public class AttributeMarkup {
}
