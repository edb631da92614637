/*
 * Builds a SOAP fault for a participant presumed ended after not responding. It carries a sender
 * fault code, the wscoor:NoActivity subcode and a fixed reason text.
 */
package com.drabenix.webservice.wsat.handlers;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.webservice.message.FaultCode;
import com.drabenix.webservice.message.FaultReason;
import com.drabenix.webservice.message.FaultSubCode;
import com.drabenix.webservice.message.MessageConstants;
import com.drabenix.webservice.message.SoapFault;

public class NoActivityFault extends SoapFault 
{
  private static final CharArrayReference SUB_CODE = new CharString("wscoor:NoActivity");
  private static final CharArrayReference REASON_TEXT_MSG = new CharString("The participant is not responding and is presumed to have ended.");

  public NoActivityFault(Throwable thr)
  {
    // Code and reason are the same for every instance; the Throwable only reaches
    // setPrintStackTrace.
    super();
    m_code   = new FaultCode();
    m_code.setValue(MessageConstants.FAULT_CODE_SENDER);
    m_code.setSubCode(new FaultSubCode(SUB_CODE, null));
    m_reason = new FaultReason(REASON_TEXT_MSG);
    setPrintStackTrace(thr);
  }
}
