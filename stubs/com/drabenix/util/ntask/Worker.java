/* Stand-in for the host product's Worker (util.ntask): a unit of work run by a Processor. */
package com.drabenix.util.ntask;

/**
 * Work handed to a {@link Processor}.
 */
public interface Worker {

    /**
     * Does the work, on one of the processor's threads.
     */
    void execute();

    /**
     * @return an id for the work (used in log messages)
     */
    String getId();
}
