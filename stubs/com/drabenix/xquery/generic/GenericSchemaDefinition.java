/* Stand-in for the host product's GenericSchemaDefinition (xquery.generic): the schema definition of untyped
 * (virtual) content. The stand-in carries nothing. */
package com.drabenix.xquery.generic;

/**
 * Schema definition of untyped content.
 */
public class GenericSchemaDefinition {
}
