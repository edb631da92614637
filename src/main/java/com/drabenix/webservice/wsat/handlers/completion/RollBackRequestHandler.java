package com.drabenix.webservice.wsat.handlers.completion;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.InvalidRequestPathException;
import com.drabenix.error.webservice.WsatInvalidParametersException;
import com.drabenix.error.webservice.WsatInvalidStateException;
import com.drabenix.error.webservice.WsatRollbackFailedException;
import com.drabenix.server.workunit.UtilXid;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.Strings;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.SOAPRequest;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.wsat.Notification;
import com.drabenix.webservice.wsat.coordination.Coordinator;
import com.drabenix.webservice.wsat.handlers.InvalidParametersFault;
import com.drabenix.webservice.wsat.handlers.InvalidStateFault;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xml.types.XSBase64Binary;

import javax.transaction.SystemException;

/**
 * Handler to handle rollback requests from coordination requestor
 * 
 */
public class RollBackRequestHandler extends CompletionRequestHandler
{
   /**
    * Shadows the parent's field of the same name; both are 0, so getHandlerType returns the same
    * value either way.
    */
   private int m_type = 0;
   
   /**
    * Single shared instance; per-request state lives only in the global context.
    */
   private static final RollBackRequestHandler HANDLER_INSTANCE = new RollBackRequestHandler();
   
   private RollBackRequestHandler() {
      
   }

   /* (non-Javadoc)
    * @see com.drabenix.webservice.wsat.handlers.completion.CompletionRequestHandler#getHandlerType()
    */
   @Override
   public int getHandlerType() {
      return m_type;
   }
   
   /**
    * Get instance
    * @return instance
    */
   public static RollBackRequestHandler getInstance() {
      return HANDLER_INSTANCE;
   }

   /**
      * Start of element
      * @param gc global context
      * @param obj object passed to children, not used here
      * @param prefix prefix of element
      * @param qname qualified name as read from SOAP
      * @param cUse      component definition to use, as decided by the parent. This
      *                  will never be null.
      * @param attrs     attributes of this element
      * @param nilled    whether the nilled attribute was set on this element
      * @return returned node
      * @throws TLException if any error occurs while reading the message
      */
     public Object startElement(GlobalContext gc, Object obj, CharArrayReference prefix, QName qname,
                             SchemaComponent cUse, Attributes attrs, boolean nilled) throws TLException {
      // The request path must be "rollback" (any case); a null path also fails, since
      // equalsIgnoreCase returns false for null.
      String requestPath = (String)gc.get("request-path");
      if(!"rollback".equalsIgnoreCase(requestPath)) {
         throw new InvalidRequestPathException(requestPath, "rollback");
      }
      // This node carries the element's name, prefix and attributes on to endElement, which
      // performs the rollback.
      Notification notification = new Notification();
      notification.setAttributes(attrs);
      notification.setPrefix(prefix);
      notification.setQName(qname);
      return notification;
   }

   /**
    * End of element. This starts the processing. The processing result is written as response in this 
    * method itself.
    * @param gc global context
    * @param obj intermediate objects
    * @param node node being ended
    * @throws TLException if any error occurs
    */
   public void endElement(GlobalContext gc, Object obj, Object node) throws TLException {
      if(LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
         LogHandler.logDebug("end of notification element : handling roll back");
      }
      // The node is the Notification created in startElement.
      handleRollback((Notification)node,gc);
   }
   
   /**
    * Handle the ROLLBACK request  and writes response in global context
    * @param notification Notification containing notification info
    * @param gc global context
    * @throws TLException if any error occurs. Any exceptions thrown from this method are NOT
    * written as fault responses. These are sent back to the library user 
    */
   private void handleRollback(Notification notification, GlobalContext gc) throws TLException {
      assert Strings.equalsIgnoreCase(notification.getQName().getLocalName(), Notification.LOCAL_NAME_ROLLBACK) :
                                                                       "rollback notification is expected";
      // Read up front so any fault uses the request's SOAP version.
      String soapVersion = ((SOAPRequest)gc).getSOAPVersion().toString();
      Notification response = null;
      SoapFault fault = null;
      try {
         // When rollback returns false, response and fault both stay null and the assertion in
         // writeResponse fails; with assertions disabled, the Notification handler is added with a
         // null response.
         if(rollback(gc)) {
            response = new Notification(Notification.QNAME_ABORTED);
         }
      } catch(WsatInvalidParametersException e) {
         fault = new InvalidParametersFault(e);
         fault.setSoapVersion(soapVersion);
      }
      catch(WsatInvalidStateException e) {
         fault = new InvalidStateFault(e);
         fault.setSoapVersion(soapVersion);
      }
      catch(TLException e) {
         fault = new SoapFault(e);
         fault.setSoapVersion(soapVersion);
      }
      finally {
         // Writing happens on every path; a write failure is only logged and never reaches the
         // caller.
         try {
            writeResponse(response,fault,gc);
         } catch(TLException e) {
            if(LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
               LogHandler.logException(e,"TLException while writing the response ");
            }
         }  
      }
   }

   /**
    * @param gc global context
    * @return whether rollback was successful
    * @throws TLException if any error occurs during processing
    */
   private boolean rollback(GlobalContext gc) throws TLException {
      CoordinationContext ctx = (CoordinationContext)gc.get("coordination_context");
      // Unlike commit, missing parameters are logged here before being thrown as InvalidParameters
      // faults.
      if(ctx == null) {
         WsatInvalidParametersException e = new WsatInvalidParametersException("coordination context");
         if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
         {
        	LogHandler.logException(e);
         }
         throw e;
      }
      XSBase64Binary xid = ctx.getXid();
      // An xid that is null or equal to the null reference counts as a missing parameter.
      if(xid == null || Strings.equalsIgnoreCase(xid,CharArrayReference.NULL_REFERENCE)) {
         WsatInvalidParametersException e = new WsatInvalidParametersException("xid");
         if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
         {
        	LogHandler.logException(e);
         }
         throw e;
      }
      
      try {
         UtilXid utilXid = new UtilXid(xid);
         // A context without an identifier yields a null coordinator, reported as a missing
         // parameter.
         Coordinator coordinator = getCoordinator(ctx);
         if(coordinator == null) {
            throw new WsatInvalidParametersException("identifier");
         }
         return coordinator.rollback(utilXid);
      } catch(SystemException e) {
         if(LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
            UnsyncStringBuffer buffer = new UnsyncStringBuffer("Exception While handling rollback for xid ");
            buffer.append(xid);
            LogHandler.logException(e,buffer.toString());
            buffer.clear();
         }
         throw new WsatInvalidStateException(e);
      } catch(WsatRollbackFailedException e) {
         // The xid is attached to the failure and the exception is rethrown, ending up as a
         // generic SOAP fault.
         e.setArguments(xid.asString());
         throw e;
      }
   }
}
