/* Stand-in for the host product's Simplifier (xquery.functions): a function implementation that may fold a
 * call at compile time. The stand-in engine (Saxon) does not call it. */
package com.drabenix.xquery.functions;

/**
 * Compile-time folding of a call.
 */
public interface Simplifier {
}
