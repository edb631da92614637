/* Stand-in for the host product's Event (util.event): an event sent to EventListeners. */
package com.drabenix.util.event;

/**
 * An event; nothing in this server sends one.
 */
public class Event {
}
