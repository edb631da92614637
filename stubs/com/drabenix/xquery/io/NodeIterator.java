/* Stand-in for the host product's NodeIterator (xquery.io): walks the items of an Iterable sequence one
 * node at a time. */
package com.drabenix.xquery.io;

/**
 * A node-at-a-time reader.
 */
public abstract class NodeIterator {
}
