package com.drabenix.webservice.wsat.handlers.contextcreator;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.InvalidRequestPathException;
import com.drabenix.error.webservice.WsatContextCreatorException;
import com.drabenix.error.webservice.WsatInvalidProtocolException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.SOAPRequest;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.message.ResponseHandler;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.message.SoapFaultWriterFactory;
import com.drabenix.webservice.message.SoapResponseMessage;
import com.drabenix.webservice.wsat.coordination.ATCoordinationFactory;
import com.drabenix.webservice.wsat.handlers.InvalidParametersFault;
import com.drabenix.webservice.wsat.handlers.InvalidStateFault;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.webservice.wscoor.dataobjects.CreateCoordinationContextResponseType;
import com.drabenix.webservice.wscoor.dataobjects.CreateCoordinationContextType;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * <p>
 * This class represents the initialize element handler for a
 * CreateCoordinationContext call
 * </p>
 */
public class CoordinationContextRequestHandler
    extends AbstractElementHandler
{

    /**
     * Instance variable for CoordinationContextRequestHandler.
     */
    private int m_type = 0;

    /**
     * One shared instance serves every request, so this handler keeps no per-request state;
     * everything it needs travels through the context and the returned object.
     */
    private static final CoordinationContextRequestHandler HANDLER_INSTANCE = new CoordinationContextRequestHandler();

    /**
     * Constructor for CoordinationContextRequestHandler.
     */
    private CoordinationContextRequestHandler()
    {
        // do nothing
    }

    /**
     * Always returns 0, because m_type is never assigned anywhere else in this class.
     */
    public int getHandlerType()
    {
        return m_type;
    }

    /**
     * Provides an instance of CoordinationContextRequestHandler
     */
    public static CoordinationContextRequestHandler getInstance()
    {
        return HANDLER_INSTANCE;
    }

    /**
     * @see com.drabenix.xml.semtex.ElementHandler#startElement(com.drabenix.xml.semtex.GlobalContext, java.lang.Object, com.drabenix.util.CharArrayReference, com.drabenix.util.xml.QName, com.drabenix.validation.SchemaComponent, com.drabenix.xml.parser.common.Attributes, boolean)
     */
    public Object startElement(
        GlobalContext context,
        Object arg,
        CharArrayReference element,
        QName qName,
        SchemaComponent schemaModel,
        Attributes attrs,
        boolean empty)
        throws TLException
    {
        // Only the "initiate" path (compared without regard to case) may start a
        // CreateCoordinationContext; a null path also fails the check and is rejected.
        String requestPath = (String) context.get("request-path");
        if (!"initiate".equalsIgnoreCase(requestPath))
        {
            // Thrown before any request object exists, so endElement never sees a half-built
            // request for a wrong path.
            throw new InvalidRequestPathException(
                requestPath,
                "initiate");
        }

        //create a wrapper object for the create coordination context
        //call that allows ease of access to the various parameters
        //of the context
        CreateCoordinationContextType requestObject = new CreateCoordinationContextType();
        // This object becomes the parent passed to child handlers, which fill in the coordination
        // type, expiry and transaction type before endElement runs.
        return requestObject;
    }

    /**
     * @see com.drabenix.xml.semtex.AbstractElementHandler#endElement(com.drabenix.xml.semtex.GlobalContext,
     *      java.lang.Object, java.lang.Object)
     */
    public void endElement(GlobalContext context, Object arg, Object obj)
        throws TLException
    {
        // Stays null only if building a response or fault itself throws; writeResponse would then
        // add a null handler.
        ResponseHandler responseHandler = null;
        // Read before the try so that every fault branch can stamp the same SOAP version as the
        // request.
        String version = ((SOAPRequest) context).getSOAPVersion().toString();
        try
        {
            //parse the element and its children to get the object tree
            //for create coordination context call
            CreateCoordinationContextType request = (CreateCoordinationContextType) obj;

            //ask the factory for the coordination context creator
            //and get the context using it
            CoordinationContext context1 =
                ATCoordinationFactory.getInstance().getCoordinationContextCreator(
                    request.getTransactionType()).create(request, context);

            //get the object tree for response of create
            //coordination context call
            CreateCoordinationContextResponseType responseObject =
                new CreateCoordinationContextResponseType();

            // The guard skips building the log string when debug logging is off.
            if (LogHandler.isLoggingEnabled(LogEvent.DEBUG))
            {
                LogHandler.logDebug(
                    "created coordination context with xid " + context1.getXid());
            }
            responseObject.setCoordinationContext(context1);
            // Reached only when context creation succeeded; every failure path below sets a fault
            // writer instead.
            responseHandler = new CoordinationContextResponseHandler(responseObject);
        }catch (WsatInvalidProtocolException tle)
        {
            // Catch order matters: the two specific WS-AT exceptions must come before TLException,
            // or they would be reported as generic faults.
            SoapFault fault = new InvalidParametersFault(tle);
            fault.setSoapVersion(version);
            responseHandler = SoapFaultWriterFactory.getSoapFaultWriter(fault);
        } 
        catch (WsatContextCreatorException tle)
        {
            SoapFault fault = new InvalidStateFault(tle);
            fault.setSoapVersion(version);
            responseHandler = SoapFaultWriterFactory.getSoapFaultWriter(fault);
        }
        catch (TLException tle)
        {
            //send a fault back
            SoapFault fault = new SoapFault(tle);
            fault.setSoapVersion(version);
            responseHandler = SoapFaultWriterFactory.getSoapFaultWriter(fault);
        }
        catch (Exception e)
        {
            //dump the trace, then wrap the unexpected error
            //in our own exception and send a fault back
            e.printStackTrace();
            if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
            {
                LogHandler.logException(e, "unexepected exception while creating coordination context ");
            }
            // Any non-TLException is wrapped so that the client still receives a SOAP fault rather
            // than no reply.
            TLException tle = new TLException(e);
            SoapFault fault = new SoapFault(tle);
            fault.setSoapVersion(version);
            responseHandler = SoapFaultWriterFactory.getSoapFaultWriter(fault);
        }
        finally
        {
            //make sure that we always write the response
            //whether or not an exception is thrown
            try
            {
                //send response to the client
                writeResponse(responseHandler, context);
            }
            catch (TLException tle)
            {
                // A failed write is logged and swallowed here, so endElement never throws once the
                // request has been handled.
                if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
                {
                    LogHandler.logException(tle, "TLException while writing the response ");
                }
            }
        }
    }

    /**
     * This method is used to write the response back to the client
     * 
     * @param handler
     * @param context
     * @throws TLException
     */
    private void writeResponse(ResponseHandler handler, GlobalContext context)
        throws TLException
    {
        //get the soap version
        String version = ((SOAPRequest) context).getSOAPVersion().toString();
        //get the output 
        OutputSequence output =
            (OutputSequence) context.get("output");

        //get the response 
        SoapResponseMessage response =
            (SoapResponseMessage) context.get("response");

        // Reuses a response already placed in the context by earlier processing, and creates one
        // with the request's SOAP version only when none exists.
        if (response == null)
        {
            //need to create a response
            response = new SoapResponseMessage();
            response.setSoapVersion(version);

        }
        response.setOutputSequence(output);
        response.addHandler(handler);
        //write the response back to the client
        try
        {
            // The exception is logged and then rethrown; endElement's caller catches it, logs it
            // again and does not rethrow.
            response.writeEnvelope();
        }
        catch (TLException tle)
        {
            //throw the exception
            tle.printStackTrace();
            if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
            {
                LogHandler.logException(tle, "exception while writing response during coordination context ");
            }
            throw tle;
        }
        finally
        {
            // Set in finally so the request counts as answered even when writing the envelope
            // failed part way.
            context.set("response-sent", Boolean.TRUE);
        }
    }

}
