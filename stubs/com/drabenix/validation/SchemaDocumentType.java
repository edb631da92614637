/* Stand-in for the host product's SchemaDocumentType (validation): the kind of a schema document. */
package com.drabenix.validation;

/**
 * The kind of a schema document.
 */
public enum SchemaDocumentType {
    /** A W3C XML Schema document. */
    XML_SCHEMA
}
