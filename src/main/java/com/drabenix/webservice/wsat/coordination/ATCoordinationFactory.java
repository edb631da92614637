package com.drabenix.webservice.wsat.coordination;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.timeout.TimeoutEventListener;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.wsat.coordination.localimpl.ATLocalCoordinator;
import com.drabenix.webservice.wsat.coordination.twopcimpl.AT2PCCoordinator;
import com.drabenix.webservice.wscoor.activation.CoordinationContextCreator;

/**
 * Factory class for the Activation Service WS-Atomic transaction related requests
 * Singleton pattern has been used to access the object.
 *
 */
public class ATCoordinationFactory {
    private ATLocalCoordinator m_atLocalCoordinator;
    private AT2PCCoordinator m_at2PCCoordinator;
    private long m_transactionTimeOut;
    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking. Both
     * coordinators therefore exist before any timeout is set.
     */
    private final static ATCoordinationFactory FACTORY_INSTANCE = new ATCoordinationFactory();

    private ATCoordinationFactory() {
        m_atLocalCoordinator = new ATLocalCoordinator();
        m_at2PCCoordinator = new AT2PCCoordinator();
    }

    /**
     * Returns the coordinator for the given <code>transactionType</code>.
     * The transaction type is only logged; the local coordinator is always returned.
     *
     * @param transactionType the Transaction type.
     * @return Coordinator
     */
    public Coordinator getCoordinator(CharArrayReference transactionType) {
        if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
            LogHandler.logDebug("transaction type for coordinator identification: " + transactionType);
        }
        // Every transaction type resolves to the same local coordinator. The 2PC coordinator is
        // constructed but is never returned.
        return m_atLocalCoordinator;
    }

    /**
     * Returns the coordination context creator for the given <code>transactionType</code>.
     * The transaction type is only logged; the local coordinator is always returned.
     *
     * @param transactionType the Transaction type.
     * @return CoordinationContextCreator
     */
    public CoordinationContextCreator getCoordinationContextCreator(CharArrayReference transactionType) {
        if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
            // A null type is skipped here only for logging. The return value is not affected by
            // it.
            if (transactionType != null)
                LogHandler.logDebug("transaction type for coordination context creation identification: " + transactionType);
        }
        return m_atLocalCoordinator;
    }

    public Coordinator getCoordinator(String transactionTypeString) {
        if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
            LogHandler.logDebug("transaction type for coordinator identification: " + transactionTypeString);
        }
        return m_atLocalCoordinator;
    }

    /**
     * Returns the singleton instance of <code>ATCoordinationFactory</code>.
     *
     * @return ATCoordinationFactory the instance
     */
    public static ATCoordinationFactory getInstance() {
        return FACTORY_INSTANCE;
    }

    public void setTransactionTimeOut(long transactionTimeOut) {
        assert transactionTimeOut != 0 : "transaction time is zero";
        this.m_transactionTimeOut = transactionTimeOut;
        // The timeout must be set before listeners are registered. The local coordinator accepts
        // listeners only while its timeout is positive, so listeners added earlier are silently
        // dropped.
        m_atLocalCoordinator.setTransactionIdleTimeOut(m_transactionTimeOut);
    }

    public void setTimeOutEventListener(TimeoutEventListener timeoutEventListener) {
        // Registration does nothing unless setTransactionTimeOut has already been called with a
        // positive value.
        m_atLocalCoordinator.addTimeoutEventListener(timeoutEventListener);
    }
}
