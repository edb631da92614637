package com.drabenix.webservice.wsat.handlers.completion;

import com.drabenix.error.TLException;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.SOAPRequest;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.message.SoapFaultWriterFactory;
import com.drabenix.webservice.message.SoapResponseMessage;
import com.drabenix.webservice.wsat.Notification;
import com.drabenix.webservice.wsat.coordination.ATCoordinationFactory;
import com.drabenix.webservice.wsat.coordination.Coordinator;
import com.drabenix.webservice.wsat.handlers.NotificationResponseHandler;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContextType;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Common functionality for handling completion processor requests like commit and rollback from
 * coordination initiator
 * 
 */
public abstract class CompletionRequestHandler extends AbstractElementHandler
{
   /**
    * Always 0; subclasses may override getHandlerType.
    */
   private int m_type = 0;
   
   /* (non-Javadoc)
    * @see com.drabenix.xml.semtex.ElementHandler#getHandlerType()
    */
   public int getHandlerType() {
      return m_type;
   }
   
   /**
    * Get coordinator instance corresponsding to the identifier in coordination context
    * @param ctx context
    * @return coordinator instance, or null if the context has no identifier
    */
   protected final Coordinator getCoordinator(CoordinationContextType ctx) {
      Coordinator coordinator = null;
      if(ctx.getIdentifier() != null) {
         coordinator =
            ATCoordinationFactory.getInstance().getCoordinator(ctx.getIdentifier().getTypedValue());			
      }
      return coordinator;
   }
   
   /**
    * Write response depending on error or success
    * @param response response to be written. Can be null if error occured (fault !=  null)
    * @param fault fault to be written. Null if no error occurred during processing
    * @param gc global context where response is to be set
    * @throws TLException if any error occurs while writing the response
    */
   protected final void writeResponse(Notification response, SoapFault fault, GlobalContext gc)
                                                                               throws TLException
   {
      // At least one of response and fault must be set; when both are, the fault wins.
      assert response != null || fault != null : "response writing body handler is null";
      String soapVersion = ((SOAPRequest)gc).getSOAPVersion().toString();
      OutputSequence output = (OutputSequence)gc.get("output");
      SoapResponseMessage soapResp = (SoapResponseMessage)gc.get("response");
      CoordinationContext ctx =
                       (CoordinationContext)gc.get("coordination_context");
      if(LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
         LogHandler.logDebug("soap response message from global context " + soapResp);
      }
      // Reuses a response message already in the context; otherwise a new one is created with the
      // request's SOAP version.
      if(soapResp == null) {
         if(LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
            LogHandler.logDebug("soap response message from global context is null. creating new soap response message");
         }
         soapResp = new SoapResponseMessage();
         soapResp.setSoapVersion(soapVersion);
      }
      soapResp.setOutputSequence(output);
      if(fault != null) {
         soapResp.addHandler(SoapFaultWriterFactory.getSoapFaultWriter(fault));
      }
      else {
         // The context is passed so the notification writer can include coordination details; it
         // may be null if none was stored.
         soapResp.addHandler(new NotificationResponseHandler(response,ctx));
      }
      
      try {
         soapResp.writeEnvelope();
      } catch(TLException e) {
         if(LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
            LogHandler.logException(e,"got exception while writing response");
         }
         throw e;
      } finally {
         // Marked as sent even when writing fails, so the response is not written a second time.
         gc.set("response-sent",Boolean.TRUE);
      }
   }
   
}
