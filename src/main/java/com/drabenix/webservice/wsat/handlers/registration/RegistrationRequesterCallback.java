/*
 * Passes a registration result between the thread waiting for the reply and the thread that parses
 * it. The setters record a response or a fault, then set a flag under this object's monitor and
 * call notifyAll, which wakes any thread blocked in waitUntilResponseIsReceived.
 */
package com.drabenix.webservice.wsat.handlers.registration;

import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.wscoor.dataobjects.RegisterResponseType;

public class RegistrationRequesterCallback
{

  private RegisterResponseType m_registerResponse;
  private SoapFault m_soapFault;

  private boolean m_responseReceived;
  private boolean m_failedResponse;

  public RegistrationRequesterCallback()
  {

  }

  /**
   * Stores the response before setting the flag, so a waiter that sees the flag and then reads the
   * response finds it set.
   */
  public final void setRegistrationResponse(RegisterResponseType registrationResponse)
  {
    this.m_registerResponse = registrationResponse;
    setResponseReceived();
  }

  public RegisterResponseType getRegistrationResponse()
  {
    return m_registerResponse;
  }

  public final void setSoapFault(SoapFault fault)
  {
    this.m_soapFault = fault;
    setFailed();
  }

  public SoapFault getSoapFault()
  {
    return m_soapFault;
  }

  public final synchronized boolean isResponseReceived()
  {
    return m_responseReceived;
  }

  public final synchronized void setResponseReceived()
  {
    m_responseReceived = true;
    notifyAll();
  }

  public final synchronized boolean isFailed()
  {
    return m_failedResponse;
  }

  public final synchronized void setFailed()
  {
    m_failedResponse = true;
    notifyAll();
  }

  public final void waitUntilResponseIsReceived()
  {
    waitUntilResponseIsReceived(0);
  }

  /**
   * Blocks until a response or a failure is reported, or the wait time
   * has elapsed. A wait time of zero or less waits without limit.
   */
  public final synchronized void waitUntilResponseIsReceived(long waitTime)
  {
    long now = System.currentTimeMillis();
    long endTime = 0;
    // Example: waitTime 5000 at now 1000 gives endTime 6000, while zero or a negative value gives
    // Long.MAX_VALUE.
    if (waitTime <= 0)
      endTime = Long.MAX_VALUE;
    else
      endTime = now + waitTime;

    // Both flags are checked again after each wake, which covers spurious wakeups and a notify
    // that came before the wait began.
    while (endTime > now && m_responseReceived == false && m_failedResponse == false)
    {
      try
      {
        wait(endTime - now);
      }
      catch (InterruptedException ex)
      {
      }
      // An interrupt ends only one wait; now is recomputed, so in the example a wake at 3000 waits
      // the remaining 3000.
      now = System.currentTimeMillis();
    }
  }
}
