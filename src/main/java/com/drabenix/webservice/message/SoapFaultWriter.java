package com.drabenix.webservice.message;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;

/**
 * Interface for soap fault writers for different versions of messages.
 * 
 * This interface writes contents only to a OutputSequence, not tied to http content.
 */
public interface SoapFaultWriter {
  /*
   * Writes the fault header content.
   */
  public abstract int writeSoapFaultHeaders(int index,
                                             int stored_level,                                             
                                             SoapFault soapFault,
                                             OutputSequence responseOutputs)
                                             throws TLException;
  
  /*
   * Writes the fault body content.
   */
  public abstract int writeSoapFaultBody(int index,
                                         int stored_level,       
                                         SoapFault soapFault,
                                         OutputSequence responseOutputs)
                                         throws TLException;
}
