/* Stand-in for the host product's UniqueId (xml.types): a node's unique identity.
 * The plug-in only names the type, so it carries nothing here. */
package com.drabenix.xml.types;

/**
 * A unique node identity.
 */
public class UniqueId {
}
