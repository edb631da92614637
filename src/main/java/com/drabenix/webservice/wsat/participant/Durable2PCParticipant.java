package com.drabenix.webservice.wsat.participant;

import com.drabenix.error.TLException;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;
import com.drabenix.server.transaction.Resource;
import com.drabenix.server.transaction.tlx.TLXXAResource;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.timeout.TimeoutEvent;
import com.drabenix.util.timeout.TimeoutEventListener;
import com.drabenix.util.timeout.TimeoutEvents;
import com.drabenix.util.timeout.Timeoutable;
import com.drabenix.util.timeout.TimeoutableImpl;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.wscoor.dataobjects.RegisterResponseType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * Durable2PCParticipant is an abstraction of the AT participant. Each instance is
 * associated with the global transaction XID and knows how to perform complex operation
 * like commit, prepare, rollback etc. on the underlying local cache transaction represented
 * by the {@link com.drabenix.server.transaction.Resource}.
 */
public class Durable2PCParticipant extends TimeoutableImpl implements Participant
{

  /**
   * Identifier for the local resource
   */
  public static final String RESOURCE_ID = "tigerlogic";

  /**
   * Global transaction id whom this participant is part of.
   */
  private Xid m_xid;

  /**
   * Register response Reference Paramters.
   */
  private RegisterResponseType m_registerResponse;

  /**
   * Cache local transaction which is to be managed as a part of the durable 2PC.
   */
  private Resource m_xaResource;

  /**
   * Listeners are told of timeout events, but only while m_participantTimeOut is above zero; with
   * no timeout set, no listener is ever added.
   */
  private List m_timeOutEventListeners;

  /**
   * Zero means no participant idle timeout, so no listeners are registered or notified.
   */
  private long m_participantTimeOut = 0;

  /**
   * Constructs the durable 2PC participant for the given Xid.
   * @param p_xid global transaction id.
   * @param p_registerResponse the response object from the TM to the register request.
   * @exception XAException throws the exception if the local transaction could not be started.
   */
  public Durable2PCParticipant(Xid p_xid, RegisterResponseType p_registerResponse)
    throws XAException
  {
    m_xid = p_xid;
    m_registerResponse = p_registerResponse;
    // The local resource is started in the constructor, so a participant that exists always has an
    // open branch for m_xid; if start throws, no participant is built.
    m_xaResource = new Resource(new TLXXAResource(),RESOURCE_ID);
    m_xaResource.start(m_xid,XAResource.TMNOFLAGS);
    RequestStateManager.getInstance();
    // The active Xid and resource are bound in the request state before each operation, because
    // the resource calls below act on whatever is bound there.
    RequestStateManager.setActiveXid(m_xid);
    RequestStateManager.setParticipatingXAResource(m_xaResource);
    m_timeOutEventListeners = new ArrayList(1);
    // Marks the participant as active from creation, so the idle clock starts now.
    m_lastActivityTime = System.currentTimeMillis();
  }

  /**
   * Implements commit of the participant.
   * The global transaction commit operation will be translated into this commit operation.
   * @see {@link javax.transaction.xa.XAResource#commit}
   */
  public void commit()
    throws XAException
  {
    RequestStateManager.getInstance();
    RequestStateManager.setActiveXid(m_xid);
    RequestStateManager.setParticipatingXAResource(m_xaResource);
    // The false flag asks for the two-phase commit path, so prepare is expected to have run first.
    m_xaResource.commit(m_xid,false);
    // Zero activity time marks the participant as finished, so it is no longer treated as idle.
    m_lastActivityTime = 0;
    if (m_participantTimeOut > 0)
    {
      // Listeners hear cause 3 after commit or rollback; update treats that cause by clearing the
      // activity time.
      notifyTimeOutListeners(TimeoutEvents.getTimeoutEvent(3),this);
    }
  }

  /**
   * Implements prepare of the participant.
   * The global transaction prepare operation will be translated into this prepare operation.
   * @see {@link javax.transaction.xa.XAResource#prepare}
   */
  public Vote prepare()
    throws XAException
  {
    RequestStateManager.getInstance();
    RequestStateManager.setActiveXid(m_xid);
    RequestStateManager.setParticipatingXAResource(m_xaResource);
    int vote = m_xaResource.prepare(m_xid);
    // The activity time is refreshed after prepare, so the idle clock restarts while the outcome
    // is awaited.
    m_lastActivityTime = System.currentTimeMillis();
    // An unknown result code from the resource gives a null vote here.
    return Vote.getVote(vote);
  }

  /**
   * Implements rollback of the participant.
   * The global transaction rollback operation will be translated into this rollback operation.
   * @see {@link javax.transaction.xa.XAResource#rollback}
   */
  public void rollback()
    throws XAException
  {
    RequestStateManager.getInstance();
    RequestStateManager.setActiveXid(m_xid);
    RequestStateManager.setParticipatingXAResource(m_xaResource);
    m_xaResource.rollback(m_xid);
    m_lastActivityTime = 0;
    if (m_participantTimeOut > 0)
    {
      notifyTimeOutListeners(TimeoutEvents.getTimeoutEvent(3),this);
    }
  }

  /**
   * Returns the response object from the TM in response to the register operation.
   * @return the response object from the TM in response to the register operation.
   */
  public RegisterResponseType getRegisterResponse()
  {
    return m_registerResponse;
  }

  /**
   * Returns the global transaction id whom this participant belongs to.
   * @return  the global transaction id whom this participant belongs to.
   */
  public Xid getXid()
  {
    return m_xid;
  }


  /**
   * A listener is added only when a participant timeout is set; otherwise the call does nothing
   * and the listener is never notified.
   */
  public void addTimeoutEventListener(TimeoutEventListener p_timeoutEventListener)
  {
    if (m_participantTimeOut > 0)
    {
      m_timeOutEventListeners.add(p_timeoutEventListener);
      m_lastActivityTime = System.currentTimeMillis();
      // Cause 0 is sent to the new listener at once, so it learns of this participant from the
      // time it is added.
      p_timeoutEventListener.notifyTimeoutEvent(TimeoutEvents.getTimeoutEvent(
        0),this);
    }
  }

  public void removeTimeoutEventListener(TimeoutEventListener p_timeoutEventListener)
  {
    m_timeOutEventListeners.remove(p_timeoutEventListener);
  }

  /**
   * Sets the timeout for this participant.
   * @param p_participantTimeOut: time out value.
   */
  public void setParticipantIdleTimeOut(long p_participantTimeOut)
  {
     m_participantTimeOut = p_participantTimeOut;
  }

  /**
   * Call back method for timeout events.
   * Cause 1 (idle timeout) rolls back the participant, cause 2 records
   * activity, any other cause clears the activity time.
   *
   * @param p_timeoutEvent Timeoutevent type.
   */
  public void update(TimeoutEvent p_timeoutEvent)
  {
    // Cause 1 rolls the participant back, cause 2 refreshes the activity time, and any other cause
    // clears it to zero.
    switch(p_timeoutEvent.getTimeOutCause())
    {
      case 1:
        rollbackOnTimeout();
      break;
      case 2:
        m_lastActivityTime = System.currentTimeMillis();
      break;
      default:
        m_lastActivityTime = 0;
    }
  }

  /**
   * Rollback on timeout can run with no request session bound, so a system session is made only in
   * that case and released afterwards; failures are logged, never thrown.
   */
  private void rollbackOnTimeout()
  {
    RequestStateManager.getInstance();
    Session userSession = RequestStateManager.getUserSession();
    Session systemSession = null;
    Session anonymousSession = null;
    try
    {
      if(userSession == null)
      {
        // A user session already bound is reused and not released here; only the session made here
        // is released in finally.
        systemSession = SessionFactory.createSystemSession();
        RequestStateManager.setSession(systemSession);
        anonymousSession = SessionFactory.createAnonymousSession();
        RequestStateManager.beginWork(anonymousSession);
      }
      rollback();
    }
    catch(XAException xae)
    {
      if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
      {
          LogHandler.logException(xae, "exception while rolling back the participant during timeout ");
      }
    }
    catch(TLException tle)
    {
      if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
      {
          LogHandler.logException(tle, "exception while rolling back the participant during timeout ");
      }
    }
    finally
    {
      try
      {
         if(systemSession != null)
         {
           RequestStateManager.setSession(null);
           if(anonymousSession != null)
           {
             anonymousSession.flagForTermination();
             anonymousSession.release();
           }
           systemSession.flagForTermination();
           // The release is wrapped in its own catch, so a failure there is logged and does not
           // hide the outcome of the rollback.
           systemSession.release();
         }
      }
      catch(Exception e)
      {
        if(LogHandler.isLoggingEnabled(LogEvent.ERROR))
        {
          LogHandler.logException(e, "exception while releasing the system session  ");
        }
      }
    }
  }

  private void notifyTimeOutListeners(TimeoutEvent p_timeoutEvent, Timeoutable p_timeoutable)
  {
    // Listeners are notified in the order they were added.
    Iterator iterator = m_timeOutEventListeners.iterator();
    TimeoutEventListener timeoutListener = null;
    while(iterator.hasNext())
    {
      timeoutListener = (TimeoutEventListener)iterator.next();
      timeoutListener.notifyTimeoutEvent(p_timeoutEvent,p_timeoutable);
    }
  }
}
