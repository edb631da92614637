/* Stand-in for the host product's QueryEnvironment (xquery.common): a parent environment a system context can
 * be created in. The stand-in carries nothing. */
package com.drabenix.xquery.common;

/**
 * A parent query environment.
 */
public class QueryEnvironment {
}
