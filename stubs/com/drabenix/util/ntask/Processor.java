/* Stand-in for the host product's Processor (util.ntask): a named queue of Workers run by a pool of
 * daemon threads. */
package com.drabenix.util.ntask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the Workers handed to it, in order of arrival, on up to the context's maximum number of
 * threads. Obtained from {@link ProcessorFactory}.
 */
public class Processor {

    /** The processor's name */
    private final String m_name;

    /** The context that logs */
    private final DefaultProcessorContext m_context;

    /** The worker threads */
    private final ThreadPoolExecutor m_executor;

    Processor(String name, DefaultProcessorContext context) {
        m_name = name;
        m_context = context;
        int max = Math.max(1, context.getMaxWorkers());
        AtomicInteger count = new AtomicInteger();
        // Threads up to max are started as work arrives; idle ones end after a minute.
        m_executor = new ThreadPoolExecutor(max, max, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            });
        m_executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Queues a work.
     *
     * @param worker the work
     */
    public void execute(Worker worker) {
        m_executor.execute(() -> {
            try {
                worker.execute();
            } catch (Exception e) {
                m_context.logException(e, m_name + ": work " + worker.getId() + " failed");
            }
        });
    }

    /**
     * Runs the queued works, then ends the threads; no more work is taken.
     */
    public void close() {
        m_executor.shutdown();
        m_context.logInfo(this, m_name + " closed");
    }

    public String toString() {
        return m_name;
    }
}
