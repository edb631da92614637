/*
 * Builds a SOAP fault for a message that does not fit the activity's current state. It pairs a
 * sender fault code with the wscoor:InvalidState subcode and a fixed reason text.
 */
package com.drabenix.webservice.wsat.handlers;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.webservice.message.FaultCode;
import com.drabenix.webservice.message.FaultReason;
import com.drabenix.webservice.message.FaultSubCode;
import com.drabenix.webservice.message.MessageConstants;
import com.drabenix.webservice.message.SoapFault;

/**
 * Fault that a message was invalid for the current state of the activity.
 */
public class InvalidStateFault extends SoapFault
{
  private static final CharArrayReference SUB_CODE = new CharString("wscoor:InvalidState");
  private static final CharArrayReference REASON_TEXT_MSG = new CharString("The message was invalid for the current state of the activity.");

  public InvalidStateFault(Throwable thr)
  {
    // The base fields are replaced right after super(), so every instance reports the same code
    // and reason; only the Throwable handed to setPrintStackTrace differs.
    super();
    m_code   = new FaultCode();
    m_code.setValue(MessageConstants.FAULT_CODE_SENDER);
    m_code.setSubCode(new FaultSubCode(SUB_CODE, null));
    m_reason = new FaultReason(REASON_TEXT_MSG);
    setPrintStackTrace(thr);
  }
}
