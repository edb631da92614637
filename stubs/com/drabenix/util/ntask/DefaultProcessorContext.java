/* Stand-in for the host product's DefaultProcessorContext (util.ntask): the settings of a
 * Processor (its number of worker threads) and where it logs. */
package com.drabenix.util.ntask;

/**
 * The worker thread bounds of a {@link Processor} and its log.
 */
public class DefaultProcessorContext {

    /** The most worker threads */
    private final int m_maxWorkers;

    /**
     * @param minWorkers the least number of worker threads (the stand-in starts workers as needed)
     * @param maxWorkers the most worker threads
     */
    public DefaultProcessorContext(int minWorkers, int maxWorkers) {
        m_maxWorkers = maxWorkers;
    }

    public int getMaxWorkers() {
        return m_maxWorkers;
    }

    /**
     * Logs a message of the processor; this base logs nothing.
     */
    public void logInfo(Object source, String message) {
    }

    /**
     * Logs a failed work; this base prints it to the standard error.
     */
    public void logException(Exception e, String message) {
        System.err.println(message);
        e.printStackTrace();
    }
}
