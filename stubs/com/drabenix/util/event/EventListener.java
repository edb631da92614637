/* Stand-in for the host product's EventListener (util.event): a receiver of Events. */
package com.drabenix.util.event;

/**
 * A receiver of {@link Event}s.
 */
public interface EventListener {
}
