package com.drabenix.webservice.wsat.participant;

import com.drabenix.util.timeout.TimeoutEventListener;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

/**
 * WSAT participant represents participant that participates in the distributed transaction.
 * This object performs certain abstract operation in the context of the global transaction.
 * @see javax.transaction.xa.XAResource
 */
public interface Participant
{

  /**
   * Implements commit of the participant.
   * The global transaction commit operation will be translated into this commit operation.
   * @see {@link javax.transaction.xa.XAResource#commit}
   */
  public void commit()
    throws XAException;

  /**
   * Implements rollback of the participant.
   * The global transaction rollback operation will be translated into this rollback operation.
   * @see {@link javax.transaction.xa.XAResource#rollback}
   */
  public void rollback()
    throws XAException;

  /**
   * Implements prepare of the participant.
   * The global transaction prepare operation will be translated into this prepare operation.
   * @see {@link javax.transaction.xa.XAResource#prepare}
   */
  public Vote prepare()
    throws XAException;

  /**
   * Returns the global transaction id of this participant belongs to.
   * @return global transaction id of this participant belongs to.
   */
  public Xid getXid();

    /**
     * Adds the Timeout listener to this participant object.
     * @param p_timeoutEventListener
     */
    public void addTimeoutEventListener(TimeoutEventListener p_timeoutEventListener);

    /**
     * Removes the Timeout listener for this participant  object.
     * @param p_timeoutEventListener
     */
    public void removeTimeoutEventListener(TimeoutEventListener p_timeoutEventListener);

    /**
     * Sets the timeout for this participant.
     * @param p_participantTimeOut: time out value.
     */
    public void setParticipantIdleTimeOut(long p_participantTimeOut);
}
