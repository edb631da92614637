/*
 * Handles a Commit notification for a durable participant. startElement checks that the request
 * came in on the commit path and builds a Notification from the element. endElement passes it to
 * handleCommit, which reads the coordination context and xid from the shared request context and
 * commits the participant registered for that xid. It then writes either a Committed notification
 * or a SOAP fault through the inherited writeResponse.
 */
package com.drabenix.webservice.wsat.handlers.participant;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.InvalidRequestPathException;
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
import com.drabenix.webservice.wsat.handlers.InvalidParametersFault;
import com.drabenix.webservice.wsat.handlers.InvalidStateFault;
import com.drabenix.webservice.wsat.participant.Durable2PCParticipant;
import com.drabenix.webservice.wsat.participant.ParticipantFactory;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xml.types.XSBase64Binary;

import javax.transaction.xa.XAException;

public class ParticipantCommitRequestHandler extends ParticipantRequestHandler
{
    /**
     * Private so HANDLER_INSTANCE, handed out by getInstance, is the only instance.
     */
    private ParticipantCommitRequestHandler()
    {
        super();
    }
    
    public static ParticipantCommitRequestHandler getInstance()
    {
        return HANDLER_INSTANCE;
    }
    
    public Object startElement(GlobalContext ctx, Object parent,
            CharArrayReference prefix, QName qName, SchemaComponent sComp,
            Attributes attrs, boolean isEmpty) throws TLException
    {
        // A null or different request path, compared ignoring case, raises
        // InvalidRequestPathException before any notification is built.
        String requestPath = (String) ctx.get("request-path");
        if(!"commit".equalsIgnoreCase(requestPath))
        {
        	throw new InvalidRequestPathException(requestPath, "commit");
        }
        // endElement casts its obj argument to Notification, so it relies on this object carrying
        // the element's attributes, prefix and name.
        Notification commit = new Notification();
        commit.setAttributes(attrs);
        commit.setPrefix(prefix);
        commit.setQName(qName);
        return commit;
    }
    
    public void endElement(GlobalContext ctx, Object parent, Object obj) throws TLException
    {
        Notification commit = (Notification) obj;
        handleCommit(commit, ctx);
    }
    
    private void handleCommit(Notification commit, GlobalContext ctx) throws TLException
    {
        assert (Strings.equalsIgnoreCase(commit.getQName().getLocalName(),
                Notification.LOCAL_NAME_COMMIT)) : "commit notification is expected";

        // Read once so every fault built below carries the request's SOAP version.
        String soapVersion = ((SOAPRequest) ctx).getSOAPVersion().toString();

        Notification response = null;
        SoapFault sf = null;
        try
        {
	        // commit returns true whenever it does not throw, so a normal return always produces a
	        // Committed reply.
	        if (commit(ctx))
	        {
	            response = new Notification(Notification.QNAME_COMMITTED);
	        }
        }
        catch (WsatInvalidParametersException ipe)
        {
            // The parameter and state exceptions are caught ahead of the general TLException so
            // each maps to its own fault type; other TLExceptions become a plain SoapFault.
            sf = new InvalidParametersFault(ipe);
            sf.setSoapVersion(soapVersion);
        }
        catch (WsatInvalidStateException ise)
        {
            sf = new InvalidStateFault(ise);
            sf.setSoapVersion(soapVersion);
        }
        catch (TLException e)
        {
            sf = new SoapFault(e);
            sf.setSoapVersion(soapVersion);
        }
        finally
        {
            // Writing happens in finally so a reply goes out for success and for each caught fault
            // alike; a failure while writing is only logged, so endElement returns normally.
            try
            {
                writeResponse(response, sf, (SOAPRequest) ctx);
            }
            catch (TLException e)
            {
                if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
                {
                	LogHandler.logException(e,"TLException while writing the response ");
                }
            }
        }
    }

    private boolean commit(GlobalContext ctx) throws TLException
    {
        // Stays false if the participant's commit throws, which keeps the participant registered;
        // it becomes true when the participant is absent or has committed.
        boolean doneCall = false;
        CoordinationContext cc = (CoordinationContext)ctx.get("coordination_context");
        // A missing coordination context, or an xid that is null or equals NULL_REFERENCE ignoring
        // case, is rejected as invalid parameters naming the missing item.
        if(cc == null)
        {
            throw new WsatInvalidParametersException("coordination context");
        } 
        XSBase64Binary base64Xid = cc.getXid();
        
        if(base64Xid == null || Strings.equalsIgnoreCase(base64Xid, CharArrayReference.NULL_REFERENCE))
        {
            throw new WsatInvalidParametersException("xid");
        }
        
        UtilXid xid = null;
        try
        {
            xid = new UtilXid(base64Xid);
            Durable2PCParticipant durableParticipant = ParticipantFactory.getInstance().getDurable2PCParticipant(xid);
            // An xid with no registered participant is treated as already done, so the reply is
            // still Committed.
            if(durableParticipant == null)
            {
                doneCall = true;
            }
            else
            {
                durableParticipant.commit();
                doneCall = true;
            }
        }
        catch (XAException e)
        {
            // The XA failure is logged with the base64 xid when error logging is on, then rethrown
            // as WsatInvalidStateException, which handleCommit answers with an InvalidState fault.
            if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
            {
                UnsyncStringBuffer strBuff = new UnsyncStringBuffer("exception while handling commit for participant xid ");
                strBuff.append(base64Xid);
                LogHandler.logException(e, strBuff.toString());
                strBuff.clear();
            }
            
            throw new WsatInvalidStateException(e);
        }
        finally
        {
            // Removal from the factory happens only after a successful or empty commit; after an
            // XA failure the participant stays registered.
            if (doneCall)
            {
                ParticipantFactory.getInstance().removeDurable2PCParticipant(xid);
            }
        }
        return doneCall;
    }
    
    private static final ParticipantCommitRequestHandler HANDLER_INSTANCE  = new ParticipantCommitRequestHandler();
}
