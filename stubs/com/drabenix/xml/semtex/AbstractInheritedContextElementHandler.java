/* Stand-in for the host product's AbstractInheritedContextElementHandler (xml.semtex): the base of handlers
 * that work on their parent's data object instead of making their own. */
package com.drabenix.xml.semtex;

/**
 * An element handler whose element shares its parent's data object: startElement (inherited) returns the
 * parent's data object, so text and attribute calls receive it.
 */
public abstract class AbstractInheritedContextElementHandler extends AbstractElementHandler {

    protected AbstractInheritedContextElementHandler() {
    }
}
