/* Stand-in for the host product's TimeoutableImpl (util.timeout): base of Timeoutables, holding
 * the idle timeout and the last activity time that a TimeoutMonitor reads. */
package com.drabenix.util.timeout;

/**
 * A Timeoutable with an idle timeout. It times out once it has been idle, i.e.
 * <code>m_lastActivityTime</code> is above 0 and at least the idle timeout in the past.
 * A last activity time of 0 means "not active": it never times out.
 */
public abstract class TimeoutableImpl implements Timeoutable {

    /** The time of the last activity (ms), or 0 when not active */
    protected long m_lastActivityTime = 0;

    /** The idle timeout (ms); 0 or less means none */
    protected long m_idleTimeOut = 0;

    /**
     * @param idleTimeOut the idle timeout in milliseconds
     */
    public void setIdleTimeOut(long idleTimeOut) {
        m_idleTimeOut = idleTimeOut;
    }
}
