/*
 * Shared base for the participant notification handlers. writeResponse turns either a reply
 * notification or a SOAP fault into a response envelope on the request's output sequence. It takes
 * the output sequence, any existing response message and the coordination context from the request
 * context, and marks the request as answered.
 */
package com.drabenix.webservice.wsat.handlers.participant;

import com.drabenix.error.TLException;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.SOAPRequest;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.message.SoapFaultWriterFactory;
import com.drabenix.webservice.message.SoapResponseMessage;
import com.drabenix.webservice.wsat.Notification;
import com.drabenix.webservice.wsat.handlers.NotificationResponseHandler;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.semtex.AbstractElementHandler;

public abstract class ParticipantRequestHandler extends AbstractElementHandler
{
    /**
     * getHandlerType returns this value, which starts at 0.
     */
    private int m_type = 0;
    
    public int getHandlerType()
    {
        return m_type;
    }
    
    protected final void writeResponse(Notification notification, SoapFault fault, SOAPRequest soapReq)
            throws TLException
    {
        // When the fault is non-null it is written and the notification is ignored; otherwise the
        // notification is written together with the coordination context.
        assert (notification != null || fault != null) : "response writing body handler is null";

        String soapVersion = soapReq.getSOAPVersion().toString();
        
        OutputSequence os = (OutputSequence) soapReq.get("output");
        SoapResponseMessage response = (SoapResponseMessage) soapReq
                .get("response");
        
        CoordinationContext cc = (CoordinationContext)soapReq.get("coordination_context");

        // An existing response message in the context is reused; otherwise a new one is created
        // with the request's SOAP version.
        if (response == null)
        {
            response = new SoapResponseMessage();
            response.setSoapVersion(soapVersion);
        }
        response.setOutputSequence(os);
        if (fault != null)
        {
            response.addHandler(SoapFaultWriterFactory.getSoapFaultWriter(fault));
        }
        else
        {
            response.addHandler(new NotificationResponseHandler(notification, cc));
        }
        try
        {
            response.writeEnvelope();
        }
        
        catch (TLException e)
        {
            // The write failure is logged when error logging is on and then rethrown to the
            // caller.
            if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
            {
                LogHandler.logException(e, "got exception while writing response");
            }
            throw e;
        }
        
        finally
        {
            // Set in finally, so the response-sent flag is true even when writing the envelope
            // failed.
            soapReq.set("response-sent", Boolean.TRUE);
        }
    }
}
