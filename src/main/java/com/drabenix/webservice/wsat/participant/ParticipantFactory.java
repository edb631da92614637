package com.drabenix.webservice.wsat.participant;

import com.drabenix.util.timeout.TimeoutEventListener;
import com.drabenix.webservice.wscoor.dataobjects.RegisterResponseType;

import java.util.HashMap;
import java.util.Map;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

/**
 * ParticipantFactory is the factory for the Participants.
 * @see Participant
 */
public class ParticipantFactory
{

  private static final ParticipantFactory m_participantFactory = new ParticipantFactory();

  /**
   * Participants keyed by Xid; reads and writes are synchronized on the map.
   */
  private Map m_durable2PCParticipantCache;
  private TimeoutEventListener m_timeOutEventListener;
  private long m_participantTimeOut;
  /**
   * Returns the participant factory singleton object.
   * @return participant factory object.
   */
  public static ParticipantFactory getInstance()
  {
    return m_participantFactory;
  }

  /**
   * Constructor
   */
  private ParticipantFactory()
  {
      m_durable2PCParticipantCache = new HashMap();
  }

  /**
   * Creates an instance of the Durable 2PC Participant.
   * @param p_xid the global transaction id of which this participant belongs.
   * @param p_registerResponse the register operation response object from the TM.
   * @return the Durable2PC Participant
   * @exception XAException throws the XAException object if the local transaction could not be started.
   * @see {@link Durable2PCParticipant}

   */
  public Durable2PCParticipant createDurable2PCParticipant(Xid p_xid, RegisterResponseType p_registerResponse)
    throws XAException
  {
    synchronized(m_durable2PCParticipantCache)
    {
    // check if we have a participant
    Durable2PCParticipant durable2PCParticipant = (Durable2PCParticipant)m_durable2PCParticipantCache.get(p_xid);
    // A second create for the same Xid returns the cached participant and ignores the new register
    // response.
    if(durable2PCParticipant ==null)
    {
      durable2PCParticipant = new Durable2PCParticipant(p_xid,p_registerResponse);
      // The timeout and listener are applied only when the factory timeout is above zero, so
      // setParticipantTimeOut must run before create for it to take effect.
      if(m_participantTimeOut > 0){
        durable2PCParticipant.setIdleTimeOut(m_participantTimeOut);
        durable2PCParticipant.setParticipantIdleTimeOut(m_participantTimeOut);
        durable2PCParticipant.addTimeoutEventListener(m_timeOutEventListener);
      }
      // The check above and this put are made under one lock, so one Xid gets only one
      // participant.
      m_durable2PCParticipantCache.put(p_xid,durable2PCParticipant);
    }
    return durable2PCParticipant;
    }
  }

  /**
   * Returns the Durable 2PC Participant associated with the given Xid.
   * @param p_xid  the global transaction Id of the cached Durable2PCParticipant object.
   * @return the Durable2PCParticipant object or null if there is no such participant in the cache.
   */
  public Durable2PCParticipant getDurable2PCParticipant(Xid p_xid)
  {
    //return the transaction participant for this xid
    synchronized(m_durable2PCParticipantCache)
    {
      return (Durable2PCParticipant)m_durable2PCParticipantCache.get(p_xid);
    }
  }

  /**
   * Removes the Durable 2PC Participant associated with the given Xid from the memory.
   * @param p_xid  the global transaction Id of the cached Durable2PCParticipant object.
   */
 public void removeDurable2PCParticipant(Xid p_xid)
 {
   synchronized(m_durable2PCParticipantCache)
   {
     m_durable2PCParticipantCache.remove(p_xid);
   }
 }

 /**
  * Sets the timeout value for the Participant.
  * @param  p_participantTimeOut -  timeout value.

  */
 public void setParticipantTimeOut(long p_participantTimeOut)
 {
    // Zero is rejected only when assertions are on; without them, zero turns timeouts off for
    // later participants.
    assert(p_participantTimeOut != 0):"transaction time is zero";
    m_participantTimeOut = p_participantTimeOut;
 }

  /**
   * Sets the timeout listener object.
   */
  public void setTimeOutEventListener(TimeoutEventListener p_timeOutEventListener)
  {
    m_timeOutEventListener = p_timeOutEventListener;
  }
}
