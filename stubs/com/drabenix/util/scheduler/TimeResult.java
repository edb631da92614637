/* Stand-in for the host product's TimeResult (util.scheduler): the time window (ms since the epoch)
 * of a Schedulable's next run. */
package com.drabenix.util.scheduler;

/**
 * The next run of a {@link Schedulable}: it starts at <code>tsBegin</code>; a negative
 * <code>tsBegin</code> means "never again".
 */
public class TimeResult {

    /** Start of the window (ms since the epoch) */
    private long m_tsBegin;

    /** End of the window (ms since the epoch) */
    private long m_tsEnd;

    public TimeResult(long tsBegin, long tsEnd) {
        m_tsBegin = tsBegin;
        m_tsEnd = tsEnd;
    }

    public long getTsBegin() {
        return m_tsBegin;
    }

    public void setTsBegin(long tsBegin) {
        m_tsBegin = tsBegin;
    }

    public long getTsEnd() {
        return m_tsEnd;
    }

    public void setTsEnd(long tsEnd) {
        m_tsEnd = tsEnd;
    }
}
