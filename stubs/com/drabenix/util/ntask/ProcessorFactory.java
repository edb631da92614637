/* Stand-in for the host product's ProcessorFactory (util.ntask): creates named Processors. */
package com.drabenix.util.ntask;

/**
 * Creates {@link Processor}s.
 */
public class ProcessorFactory {

    private static final ProcessorFactory INSTANCE = new ProcessorFactory();

    private ProcessorFactory() {
    }

    public static ProcessorFactory getProcessorFactory() {
        return INSTANCE;
    }

    /**
     * @param name the processor's name (names its threads)
     * @param context its thread bounds and log
     * @return a new processor
     */
    public Processor createProcessor(String name, DefaultProcessorContext context) {
        return new Processor(name, context);
    }
}
