/*
 * Builds a SOAP fault reporting a second registration of a participant for the same protocol, with
 * a sender fault code, the wscoor:AlreadyRegistered subcode and a fixed reason text.
 */
package com.drabenix.webservice.wsat.handlers;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.webservice.message.FaultCode;
import com.drabenix.webservice.message.FaultReason;
import com.drabenix.webservice.message.FaultSubCode;
import com.drabenix.webservice.message.MessageConstants;
import com.drabenix.webservice.message.SoapFault;

public class AlreadyRegisteredFault extends SoapFault
{
  private static final CharArrayReference SUB_CODE = new CharString("wscoor:AlreadyRegistered");
  private static final CharArrayReference REASON_TEXT_MSG = new CharString("The participant has already registered for the same protocol.");

  public AlreadyRegisteredFault(Throwable thr)
  {
    // Code and reason are set after super() and are the same for every instance; only the
    // Throwable passed to setPrintStackTrace differs.
    super();
    m_code   = new FaultCode();
    m_code.setValue(MessageConstants.FAULT_CODE_SENDER);
    m_code.setSubCode(new FaultSubCode(SUB_CODE, null));
    m_reason = new FaultReason(REASON_TEXT_MSG);
    setPrintStackTrace(thr);
  }
}
