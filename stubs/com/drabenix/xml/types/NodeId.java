/* Stand-in for the host product's NodeId (xml.types): the identity of a stored node. The plug-in only names the
 * type (a return type it passes on), so it carries nothing here. */
package com.drabenix.xml.types;

/**
 * A node identity.
 */
public class NodeId {
}
