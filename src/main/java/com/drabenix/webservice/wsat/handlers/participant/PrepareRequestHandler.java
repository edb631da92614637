/*
 * Answers a Prepare notification for a durable participant with that participant's vote.
 * startElement checks that the request path is prepare and builds a Notification. endElement runs
 * handlePrepare, which asks the participant registered for the context's xid to prepare. It writes
 * back Prepared, ReadOnly or Aborted, or a SOAP fault when the request is invalid or the
 * participant fails. Unlike the commit and rollback handlers in this package, it leaves the
 * participant registered in the factory.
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
import com.drabenix.webservice.wsat.participant.Vote;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xml.types.XSBase64Binary;

import javax.transaction.xa.XAException;

public class PrepareRequestHandler extends ParticipantRequestHandler
{
    /**
     * Private so HANDLER_INSTANCE, handed out by getInstance, is the only instance.
     */
    private PrepareRequestHandler()
    {
        super();
    }

    /**
     * Get singleton instance.
     * 
     * @return singleton instance.
     */
    public static PrepareRequestHandler getInstance()
    {
        return HANDLER_INSTANCE;
    }

    public Object startElement(GlobalContext ctx, Object parent,
            CharArrayReference prefix, QName qName, SchemaComponent sComp,
            Attributes attrs, boolean isEmpty) throws TLException
    {
        // A null or different request path, compared ignoring case, raises
        // InvalidRequestPathException before the notification is built.
        String requestPath = (String) ctx.get("request-path");
        if(!"prepare".equalsIgnoreCase(requestPath))
        {
        	throw new InvalidRequestPathException(requestPath, "prepare");
        }
        // endElement casts its obj argument to Notification, so it relies on this object carrying
        // the element's attributes, prefix and name.
        Notification prepare = new Notification();
        prepare.setAttributes(attrs);
        prepare.setPrefix(prefix);
        prepare.setQName(qName);
        return prepare;
    }

    public void endElement(GlobalContext ctx, Object parent, Object obj) throws TLException
    {
        Notification prepare = (Notification) obj;
        handlePrepare(prepare, ctx);
    }

    private void handlePrepare(Notification prepare, GlobalContext ctx) throws TLException
    {
        assert (Strings.equalsIgnoreCase(prepare.getQName().getLocalName(),
                Notification.LOCAL_NAME_PREPARE)) : "prepare notification is expected";

        // Read once so each fault built below carries the request's SOAP version.
        String soapVersion = ((SOAPRequest) ctx).getSOAPVersion().toString();

        Notification response = null;
        SoapFault sf = null;
        try
        {
            Vote vote = prepare(ctx);
            // The vote is checked for prepared first, then read-only; any other vote, including
            // the one used for a missing participant or error code 100, is answered with Aborted.
            if (vote.isPrepared())
            {
                response = new Notification(
                        Notification.QNAME_PREPARED);
            }
            else if (vote.isReadOnly())
            {
                response = new Notification(
                        Notification.QNAME_READONLY);
            }
            else
            {
                response = new Notification(
                        Notification.QNAME_ABORTED);
            }
        }
        catch (WsatInvalidParametersException ipe)
        {
            // Parameter and state exceptions are caught ahead of the general TLException so each
            // maps to its own fault type; other TLExceptions become a plain SoapFault.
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
            // Writing in finally sends a reply for every vote and every caught fault; a failure
            // while writing is only logged, so endElement returns normally.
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

    private Vote prepare(GlobalContext ctx) throws TLException
    {
        // A missing coordination context, or an xid that is null or equals NULL_REFERENCE ignoring
        // case, is rejected as invalid parameters naming the missing item.
        CoordinationContext cc = (CoordinationContext)ctx.get("coordination_context");
        if(cc == null)
        {
            throw new WsatInvalidParametersException("coordination context");
        } 
        XSBase64Binary base64Xid = cc.getXid();
        
        
        if(base64Xid == null || Strings.equalsIgnoreCase(base64Xid, CharArrayReference.NULL_REFERENCE))
        {
            throw new WsatInvalidParametersException("xid");
        }
        
        Vote vote;
        try
        {
            UtilXid xid = new UtilXid(base64Xid);
            Durable2PCParticipant durableParticipant = ParticipantFactory.getInstance().getDurable2PCParticipant(xid);
            // With no participant registered for the xid there is nothing to prepare, so the vote
            // is Aborted rather than a fault.
            if(durableParticipant == null)
            {
                vote = Vote.VOTE_ABORTED;
            }
            else
            {
                vote = durableParticipant.prepare();
            }
        }
        catch (XAException e)
        {
            // The XA failure is logged with the base64 xid only when error logging is enabled; the
            // error code check below runs either way.
            if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
            {
                UnsyncStringBuffer strBuff = new UnsyncStringBuffer("exception while handling prepare for participant xid ");
                strBuff.append(base64Xid);
                LogHandler.logException(e, strBuff.toString());
                strBuff.clear();
            }
            
            // look for xa.rbrollback
            if (e.errorCode != 100)
            {
                // Any XA error code other than 100 is raised as WsatInvalidStateException and
                // answered with an InvalidState fault.
                throw new WsatInvalidStateException(e);
            }
            // Reached only for error code 100, so that case gets a normal Aborted reply instead of
            // a fault.
            vote = Vote.VOTE_ABORTED;
        }

        // vote is set on every path that reaches here: from the participant, for a missing
        // participant, or for error code 100.
        return vote;
    }

    /**
     * Singleton instance.
     */
    private static final PrepareRequestHandler HANDLER_INSTANCE = new PrepareRequestHandler();
}
