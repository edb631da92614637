package com.drabenix.webservice.wsat.handlers.completion;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.InvalidRequestPathException;
import com.drabenix.error.webservice.WsatCommitFailedException;
import com.drabenix.error.webservice.WsatInvalidParametersException;
import com.drabenix.error.webservice.WsatInvalidStateException;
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
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xml.types.XSBase64Binary;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

/**
 * Handler to handle commit requests from coordination requestor
 * 
 */
public class CommitRequestHandler extends CompletionRequestHandler
{
   /**
    * Single shared instance; the handler keeps no per-request state, so all request data travels
    * through the global context.
    */
   private static final CommitRequestHandler HANDLER_INSTANCE = new CommitRequestHandler();
   
   /**
    * No public instantiation
    */
   private CommitRequestHandler()
   {
   }
   
   /**
    * Get instance
    * @return instance
    */
   public static ElementHandler getInstance() {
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
      // The request path must be "commit" (any case); a null path also fails here, since
      // equalsIgnoreCase returns false for null.
      String requestPath = (String)gc.get("request-path");
      if(!"commit".equalsIgnoreCase(requestPath)) {
         throw new InvalidRequestPathException(requestPath, "commit");
      }
      // The returned node only records the element's name, prefix and attributes; endElement
      // receives it back as its node argument and does the actual work.
      Notification response = new Notification();
      response.setAttributes(attrs);
      response.setPrefix(prefix);
      response.setQName(qname);
      return response;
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
         LogHandler.logDebug("end of notification element : handling commit");
      }
      // The node is the Notification built in startElement, so this cast holds as long as
      // startElement is unchanged.
      handleCommit((Notification)node,gc);
   }
   
   /**
    * Handle the commit request  and writes response in global context
    * @param notification Notification containing notification info
    * @param gc global context
    * @throws TLException if any error occurs. Any exceptions thrown from this method are NOT
    * written as fault responses. These are sent back to the library user 
    */
   private void handleCommit(Notification notification, GlobalContext gc) throws TLException {
      assert Strings.equalsIgnoreCase(notification.getQName().getLocalName(), Notification.LOCAL_NAME_COMMIT) :
                                                                       "commit notification is expected";
      // The SOAP version is read before committing so any fault built below carries the same
      // version as the request.
      String soapVersion = ((SOAPRequest)gc).getSOAPVersion().toString();
      Notification response = null;
      SoapFault fault = null;
      try {
         // A false result from commit, including the swallowed rollback case, is answered with
         // Aborted rather than a fault.
         if(commit(gc)) {
            response = new Notification(Notification.QNAME_COMMITTED);
         }
         else {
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
         // The response or fault is always written, even if commit threw something not caught
         // above; write errors are only logged, so the caller never sees them.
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
    * Commit the entire transaction
    * @param gc gloabal context
    * @return whether commit was successful
    * @throws TLException
    */
   private boolean commit(GlobalContext gc) throws TLException {
      // A missing coordination context is a parameter error, reported as an InvalidParameters
      // fault.
      CoordinationContext ctx = (CoordinationContext)gc.get("coordination_context");
      if(ctx == null) {
         throw new WsatInvalidParametersException("coordination context");
      }
      XSBase64Binary xid = ctx.getXid();
      // An xid that is null or equal to the null reference is rejected before any coordinator
      // lookup.
      if(xid == null || Strings.equalsIgnoreCase(xid,CharArrayReference.NULL_REFERENCE)) {
         throw new WsatInvalidParametersException("xid");
      }
      // Stays false when a RollbackException is caught, which makes the caller send Aborted.
      boolean confirm = false;
      try {
         UtilXid utilXid = new UtilXid(xid);
         // getCoordinator returns null when the context has no identifier; that is reported as
         // a parameter error.
         Coordinator coordinator = getCoordinator(ctx);
         if(coordinator == null) {
            throw new WsatInvalidParametersException("coordination context");
         }
         confirm = coordinator.commit(utilXid);
      } catch(RollbackException e) {
         if(LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
            UnsyncStringBuffer buffer = new UnsyncStringBuffer("RollbackException While committing for xid ");
            buffer.append(xid);
            buffer.append(" :: transaction not committed :: ");
            LogHandler.logException(e,buffer.toString());
            buffer.clear();
         }
      } catch(HeuristicMixedException e) {
         if(LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
            UnsyncStringBuffer buffer = new UnsyncStringBuffer("Exception While committing for xid ");
            buffer.append(xid);
            LogHandler.logException(e,buffer.toString());
            buffer.clear();
         }
         throw new WsatInvalidStateException(e);
      } catch(HeuristicRollbackException e) {
         if(LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
            UnsyncStringBuffer buffer = new UnsyncStringBuffer("Exception While committing for xid ");
            buffer.append(xid);
            LogHandler.logException(e,buffer.toString());
            buffer.clear();
         }
         throw new WsatInvalidStateException(e);
      } catch(SecurityException e) {
         if(LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
            UnsyncStringBuffer buffer = new UnsyncStringBuffer("Exception While committing for xid ");
            buffer.append(xid);
            LogHandler.logException(e,buffer.toString());
            buffer.clear();
         }
         throw new WsatInvalidStateException(e);
      } catch(IllegalStateException e) {
         if(LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
            UnsyncStringBuffer buffer = new UnsyncStringBuffer("Exception While committing for xid ");
            buffer.append(xid);
            LogHandler.logException(e,buffer.toString());
            buffer.clear();
         }
         throw new WsatInvalidStateException(e);
      } catch(SystemException e) {
         if(LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
            UnsyncStringBuffer buffer = new UnsyncStringBuffer("Exception While committing for xid ");
            buffer.append(xid);
            LogHandler.logException(e,buffer.toString());
            buffer.clear();
         }
         throw new WsatInvalidStateException(e);
      } catch(WsatCommitFailedException e) {
         e.setArguments(xid.asString());
         throw e;
      }
      return confirm;
   }
   
}
