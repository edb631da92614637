/*
 * Builds on the AT coordination context creator and takes the Coordinator role, but performs no
 * transaction work. Begin, commit, rollback and setRollbackOnly each throw a checked
 * SystemException, and durable participant enlistment throws an unchecked RuntimeException.
 * getIdentifier returns null, and the timeout and keep-alive hooks do nothing, so callers using
 * this class through Coordinator get failure on every transactional call and never receive timeout
 * events.
 */
package com.drabenix.webservice.wsat.coordination.twopcimpl;

import com.drabenix.error.TLException;
import com.drabenix.util.timeout.TimeoutEventListener;
import com.drabenix.webservice.wsat.coordination.Coordinator;
import com.drabenix.webservice.wsat.participant.Participant;
import com.drabenix.webservice.wscoor.activation.ATCoordinationContextCreator;
import com.drabenix.webservice.wscoor.dataobjects.CreateCoordinationContextType;
import com.drabenix.webservice.wscoor.dataobjects.Identifier;
import com.drabenix.xml.types.XSBase64Binary;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.xa.Xid;

/**
 * Two-phase commit coordinator; its transaction operations are not supported.
 */
public class AT2PCCoordinator extends ATCoordinationContextCreator
                              implements Coordinator
{
  /**
   * Never returns an Xid; every call ends in a checked SystemException, so callers must handle
   * that exception rather than test for a null result.
   */
  public Xid beginTransaction(CreateCoordinationContextType createCoord) throws  TLException, SystemException
  {
    throw new SystemException("NOT SUPPORTED");
  }

  /**
   * Returns null for any input, so a caller that uses the result without a null check fails.
   */
  public Identifier getIdentifier(XSBase64Binary xid, String description)
  {
    return null;
  }

  public boolean commit(Xid xid) throws RollbackException,
                                        HeuristicMixedException,
                                        HeuristicRollbackException,
                                        SecurityException,
                                        IllegalStateException,
                                        SystemException
  {
    throw new SystemException("NOT SUPPORTED");
  }

/**
 * This signature declares no checked exception, so the refusal is an unchecked RuntimeException
 * that a caller catching only SystemException will not catch.
 */
public void enListDurable2PCParticipant(Participant participant)
  {
    throw new RuntimeException("NOT SUPPORTED");
  }

  public boolean rollback(Xid xid) throws SystemException
  {
    throw new SystemException("NOT SUPPORTED");
  }

  public void setRollbackOnly(Xid xid) throws IllegalStateException,
                                              SystemException
  {
    throw new SystemException("NOT SUPPORTED");
  }

  /**
   * The listener is not stored, so no timeout event is ever delivered; the remove, idle timeout,
   * time-out and keep-alive methods below are likewise empty.
   */
  public void addTimeoutEventListener(TimeoutEventListener listener)
  {
    ;
  }

  public void removeTimeoutEventListener(TimeoutEventListener listener)
  {
    ;
  }

  public void setTransactionIdleTimeOut(long timeout)
  {
    ;
  }

  public void timeOutTransaction(Xid xid)
  {
    ;
  }
  
  public void keepActiveTransaction(Xid xid)
  {
    ;
  }
}
