/*
 * Serves SOAP requests over HTTP: a request carrying a SOAPAction header is matched by its path to
 * a deployed web service, its body is parsed by a SOAPCompiler into an XQuery statement with bound
 * parts, and the statement runs inside a local or coordinated transaction while its result streams
 * back as a SOAP response. doHandle drives the flow through parseRequest, signature verification
 * and executeXQueryStatement, and each step writes a SOAP fault and stops when it fails.
 * initialize must run before any request, since it builds the parser context and schema that every
 * request shares.
 */
package com.drabenix.webservice.handlers;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.MustUnderstandHeaderFailedException;
import com.drabenix.error.webservice.SignatureVerificationFailedException;
import com.drabenix.error.webservice.UnknownOperationException;
import com.drabenix.error.webservice.UnknownWebserviceException;
import com.drabenix.error.webservice.WebserviceHandlerFailedException;
import com.drabenix.error.webservice.WebserviceOperationDoesNotExistException;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.datasources.mv.WebServiceContext;
import com.drabenix.server.session.Session;
import com.drabenix.server.transaction.TLUserTransaction;
import com.drabenix.server.workunit.UtilXid;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Home;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.io.StreamHelper;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.webservice.HttpConfiguration;
import com.drabenix.webservice.HttpDebug;
import com.drabenix.webservice.HttpServerOptions;
import com.drabenix.webservice.RequestContext;
import com.drabenix.webservice.SOAP;
import com.drabenix.webservice.SOAPCompiler;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.WebserverSystemContext;
import com.drabenix.webservice.framework.WebService;
import com.drabenix.webservice.framework.WebServiceOperation;
import com.drabenix.webservice.io.SOAPResponseSequence;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.monitor.MonitorEvent;
import com.drabenix.webservice.monitor.io.MonitorInputStream;
import com.drabenix.webservice.monitor.io.MonitorOutputStream;
import com.drabenix.webservice.policy.WSPolicy;
import com.drabenix.webservice.security.signature.SignatureVerifier;
import com.drabenix.webservice.soapbinding.SOAPExternalVariable;
import com.drabenix.webservice.wsat.coordination.ATCoordinationFactory;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.OutputSequenceByPass;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xml.parser.ParserContext;
import com.drabenix.xml.parser.ResourceParserContext;
import com.drabenix.xml.parser.XMLParser;
import com.drabenix.xml.semtex.SemTEXLoader;
import com.drabenix.xquery.MVXQueryStatement;
import com.drabenix.xquery.QueryContext;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.common.StandaloneQueryContext;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.io.ProxySequence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.xa.Xid;

import org.eclipse.jetty.server.HttpConnection;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.util.MultiMap;

/**
 * This handler handles all the soap requests.
 */
public class WebserviceHandler extends BaseHandler
{
    /**
     * Read from the TRACE server option when the handler is built.
     */
    private boolean				m_isTraceEnabled;
    /**
     * SOAP 1.1 schema loaded by initialize and handed to every request's SOAPCompiler.
     */
    private ValidationDocument	m_validationDocument;
    /**
     * Created by initialize; its name table becomes the QName table of each request's query
     * runtime, so all requests share one table.
     */
    private ParserContext		m_parserContext;

    /**
     * Resource name resolved relative to SOAPCompiler's package.
     */
    private static final String SOAP_SCHEMA = "soap-1.1.xsd";
    protected static final String FORWARD_SLASH = "/";

    public WebserviceHandler(WebserverContext webserverContext)
    {
        super(webserverContext);
        m_isTraceEnabled = webserverContext.getBooleanOption(HttpServerOptions.TRACE);
    }

    /**
     * Leaves requests without a SOAPAction header unhandled so another handler can take them.
     * Otherwise it answers the request, marking it handled only once parsing and signature checks
     * pass; the finally block closes the output stream and clears request state.
     */
    public void doHandle(String target, Request baseRequest, HttpServletRequest servletRequest, HttpServletResponse response) throws IOException, ServletException
    {
        String soapAction = getHeaderValue(servletRequest, "soapaction");

        // Jetty may pass wrapped objects; the underlying request and response are then taken from
        // the current connection's channel so Jetty calls such as setHandled are available.
        Request request = servletRequest instanceof Request ? (Request)servletRequest : HttpConnection.getCurrentConnection().getHttpChannel().getRequest();

        Response httpserverResponse = response instanceof Response ? (Response)response : HttpConnection.getCurrentConnection().getHttpChannel().getResponse();
        debug("WebserviceHandler entered");

        // Returns before any response headers are set, so the request stays unhandled.
        if ( soapAction == null)
        {
        	return;
        }

        debug("WebserviceHandler entered soapaction : " + soapAction);

        setDefaultHTTPResponseHeaders(httpserverResponse);

        // Some clients send the soap action enclosed in " " ex : "InventoryUpdate"
        if ( soapAction.startsWith("\"") && soapAction.endsWith("\""))
        {
            // Example: a header value "InventoryUpdate" written with surrounding quotes becomes
            // InventoryUpdate.
            soapAction = soapAction.substring(1,soapAction.length() -1);
        }

        // The incoming target path has a leading "/" which is stripped here
        CharArrayReference uri = (target.length() >= 1) ? new CharString(target, 1, target.length() - 1) : CharArrayReference.NULL_REFERENCE;

        InputStream inputStream 	= request.getInputStream();
        OutputStream outputStream 	= httpserverResponse.getOutputStream();

        MonitorEvent event = null;

        // if debug logging is enabled, the input and the output are traced
       try
        {
            m_log.debug("WebserviceHandler inputStream.available() " + inputStream.available());

            // Debug tracing and buffering exclude each other: with debug logging the trace
            // wrappers are used, otherwise the body is read fully into memory only when buffering
            // or input error logging is configured.
            if (m_log.isLoggingEnabledForDebug())
            {
                inputStream = HttpDebug.trace(m_webserverContext, inputStream);
                outputStream = HttpDebug.trace(m_webserverContext.getLog(), outputStream);
            }
            else
            {
                HttpConfiguration config = m_webserverContext.getConfig();

                if(config.isInputStreamBufferingEnabled() || config.isInputStreamErrorLoggingEnabled())
                {
                    inputStream = bufferInputStream(inputStream);
                }
            }

            if (m_log.isLoggingEnabledForDebug())
            {
                debug(getRequestHeaderFields(request));
            }

            WebService webService = null;

            try
            {
                // A failure here means no service matches the path; the fault is written with its
                // own UTF-8 serializer before the monitoring wrappers exist, so such a request is
                // not recorded in a MonitorEvent.
                webService = getWebserviceContext(uri);
            }
            catch (TLException e)
            {
                if (m_log.isLoggingEnabledForError())
                {
                    logError("exception while retrieving the web service context.", e, inputStream);
                }

                OutputSequenceSerializer xmlWriter = new OutputSequenceSerializer(outputStream, "UTF-8");
                writeFaultMessage(e, xmlWriter);
                return;
            }

            // A monitored service's request and response are counted and timed by the wrapped streams.
            if (webService.isMonitoringAllowed())
            {
                event = new MonitorEvent(webService.getName());
                MonitorInputStream monitorInputStream = new MonitorInputStream(inputStream);
                MonitorOutputStream monitorOutputStream = new MonitorOutputStream(outputStream);
                event.setInputRate(monitorInputStream);
                event.setOutputRate(monitorOutputStream);
                inputStream = monitorInputStream;
                outputStream = monitorOutputStream;
            }

            // From here on all output goes through the possibly monitored stream.
            OutputSequenceSerializer xmlWriter = OutputSequenceSerializer.newInstanceUTF8(outputStream,false);

            // The same system context is installed on the RequestContext and the compiler;
            // parseRequest later gives the compiler a fresh one that shares only the name table.
            WebserverSystemContext context = new WebserverSystemContext();
            context.setQNameTable(m_parserContext.getNameTable());

            RequestContext requestContext = createRequestContext(httpserverResponse);

            requestContext.setQueryRuntime(context);

            SOAPCompiler compiler = new SOAPCompiler(m_webserverContext, m_validationDocument, context, requestContext);
            compiler.setRequestQueryRuntime(context);
            compiler.setServiceOperation(webService.getName(),soapAction);

            // A CORS preflight is answered here without parsing the body; when
            // handleCORSOptionRequest returns false, the OPTIONS request continues down the SOAP
            // path.
            if (request.getMethod().equals("OPTIONS"))
            {
                if ( handleCORSOptionRequest(request,httpserverResponse))
                {
                    request.setHandled(true);
                    return;
                }
            }

            m_log.debug("WebserviceHandler: calling parseRequest inputStream.available() " + inputStream.available());
            // parseRequest returns true only after it has already written a fault, so cleanup here
            // is limited to closing any statement compiled before the failure and flagging the
            // monitor event.
            if (parseRequest(compiler, inputStream, xmlWriter,target,request))
            {
                //An error occurred. We already sent a fault
                try
                {
                    if (compiler.getXQueryStatement() != null)
                    {
                        compiler.getXQueryStatement().close();
                    }
                }
                catch (TLException e)
                {
                    if (m_log.isLoggingEnabledForError())
                    {
                        m_log.error("exception while closing the xquery statement  ", e);
                    }
                }

                if (event != null)
                {
                    event.setError();
                }

                return;
            }

            // The verifier comes from the compiler, so it is only available after parsing; null
            // means no signature check was requested.
            SignatureVerifier signatureVerifier = compiler.getSignatureVerifier();

            if (signatureVerifier != null)
            {
                try
                {
                    // A boolean value of false indicates a verification error.
                    if (!signatureVerifier.verify())
                    {
                       // Thrown inside the try so that a false result and a TLException from
                       // verify both end in the same fault path.
                       throw new SignatureVerificationFailedException(uri.toString());
                    }
                }
                catch (TLException e)
                {
                    if (m_log.isLoggingEnabledForError())
                    {
                        m_log.error("exception while verifying the signature  ", e);
                    }
                    //If there is an error, we write a fault.
                    writeFaultMessage(e, xmlWriter);

                    if (event != null)
                    {
                        event.setError();
                    }

                    return;
                }
            }

            // Set only after parsing and verification pass; the earlier fault paths return without
            // it even though their fault body has already been written.
            request.setHandled(true);

            debug("WebserviceHandler request handled");

            setDefaultHTTPResponseHeaders(httpserverResponse);

            setCORSResponseHeaders(request, httpserverResponse);

            // Every outcome from here, result or fault, is written to xmlWriter.
            executeXQueryStatement(compiler,requestContext, webService,xmlWriter,uri,context,target,soapAction,request,httpserverResponse, inputStream, event);
        }
        finally
        {
            // Runs once the try is entered, including after the early fault returns.
            closeStream(outputStream);

            if (event != null)
            {
                // Completed for failed requests too; those were flagged with setError beforehand.
                event.setComplete();
            }

            // executeXQueryStatement also clears request state; calling it here covers requests
            // that failed before reaching it.
            clearRequestState();

            debug("WebserviceHandler exiting");
        }
    }

    /**
     *  Initializes the webservice handler
     */
    @Override
    public void initialize() throws Exception
    {
        // The schema comes from SOAPCompiler's package, while the parser context resolves
        // resources from SOAP's package.
        InputStream schemaStream = SOAPCompiler.class.getResourceAsStream(SOAP_SCHEMA);

        String packageName = SOAP.class.getPackage().getName();

        m_parserContext = new ResourceParserContext(packageName);

        SemTEXLoader semTexLoader = new SemTEXLoader(schemaStream, m_parserContext);

        try
        {
            // A load failure is logged and rethrown so the handler does not start without a
            // schema; the stream is closed either way.
            m_validationDocument = semTexLoader.load();
        }
        catch (Exception e)
        {
            if (m_log.isLoggingEnabledForError())
            {
                m_log.error("exception initializing the semtex handling  ", e);
            }

            throw e;
        }
        finally
        {
            try
            {
                schemaStream.close();
            }
            catch (IOException e)
            {
                if (m_log.isLoggingEnabledForError())
                {
                    m_log.error("exception while closing  schema input stream  ", e);
                }
            }
        }
    }

    /**
     * Parses the request body through the compiler and returns true only when it wrote a fault to
     * out. A failed mustUnderstand header yields a header fault naming the target; every other
     * exception becomes a WebserviceHandlerFailedException wrapping the cause.
     */
    private boolean parseRequest(SOAPCompiler compiler, InputStream requestInputStream, OutputSequence out, String target,Request request)
    {
        boolean isError = false;

        SoapFault fault = null;

        try
        {
            // A fresh system context replaces the one doHandle installed, sharing only the name
            // table.
            WebserverSystemContext context = new WebserverSystemContext();
            context.setQNameTable(m_parserContext.getNameTable());

            compiler.setRequestQueryRuntime(context);

            // The compiler acts as the parser's handler, building the statement, part sequences
            // and any signature verifier as the document is read.
            XMLParser parser = new XMLParser(compiler,context);
            parser.setStream(requestInputStream);
            parser.parse();
        }

        catch(MustUnderstandHeaderFailedException ex)
        {
        	// The first argument is replaced by the target path and the second, cast to String, is
        	// kept: arguments (a, b) become (target, b).
        	Object[] contextVariables = ex.getArguments();
        	contextVariables[0] = target;
        	ex.setArguments(target, (String)contextVariables[1]);

            // Unlike the generic branch, this fault gets an explicit fault code and is flagged as
            // a header fault.
            fault = new SoapFault(ex,getFaultCode());
            fault.setSOAPVersion(getSOAPVersion());
            fault.setIsHeaderFault(true);
        }

        catch (Exception e)
        {
            if (m_log.isLoggingEnabledForError())
            {
            	logError("exception while parsing the request.", e, requestInputStream);
                m_log.error("HTTP : " + getRequestHeaderFields(request));
            }

            WebserviceHandlerFailedException ex = new WebserviceHandlerFailedException(target);
            ex.initCause(e);
            fault = new SoapFault(ex);
            fault.setSOAPVersion(getSOAPVersion());

        }

        finally
        {
            // Writing the fault in finally keeps output code out of both catch branches; isError
            // stays false when parsing succeeded.
            if (fault != null)
            {
                writeFaultMessage(fault, out);

                isError = true;
            }
        }

    return isError;

    }


    /**
     * Runs the compiled statement and streams its result to out. Policy validation, the session
     * check and transaction parameters come before execution; a local transaction is begun only
     * when no coordinated one is active; the finally block rolls back or marks rollback-only,
     * writes any fault, then closes the response sequence and the statement. Exceptions from the
     * main steps become a fault rather than propagating.
     */
    private void executeXQueryStatement(SOAPCompiler compiler, RequestContext reqcontext,WebService context, OutputSequence out, CharArrayReference serviceName, QueryRuntime queryRuntime,String target,String soapAction,Request request, Response response,InputStream inputStream, MonitorEvent event)
    {
        XQueryStatement statement = null;

        TLUserTransaction localTransaction = null;

        SoapFault fault = null;

        SOAPResponseSequence responseSequence = null;

        Xid xid = null;

        try
        {
            CharArrayReference operationName = compiler.getOperationName();

            statement = compiler.getXQueryStatement();

            // A null statement means parsing matched no operation; a fault naming the operation,
            // or null when none was read, is written before any session or transaction work.
            if (statement == null)
            {
                UnknownOperationException e = new UnknownOperationException(operationName != null ? operationName.toString() : null);

                writeFaultMessage(e,out);
                logError("Unknown operation error.", e, inputStream);
                if (event != null)
                {
                    event.setError();
                }

                return;
            }

            //Check XWS policies here
            WSPolicy policy = context.getPolicy(m_webserverContext.getQueryRuntime());
            if(policy != null)
            {
                // A failing policy throws, which ends in the generic fault below with no
                // transaction begun.
                policy.validate(reqcontext);
            }

            //Check if there is a session. If not, create new session
            checkForSession();

            //Set the transaction params on the session for the DB calls which follow
            xid = setTransactionParamsInSession(reqcontext);

            // Binds the compiler's SOAP parts as the statement's external variables.
            QueryContext ctx = createQueryContext(statement, compiler);

            // the response sequence is named after the statement's return type
            UnsyncStringBuffer typeHint = new UnsyncStringBuffer();
            // Only the local name of the return item type is used: an item type named
            // ns:OrderResponse gives the hint OrderResponse.
            typeHint.append(statement.getMetaData().getReturnType().getItemType().getTypeComponent().getName().getLocalName());
            responseSequence = new SOAPResponseSequence(out,typeHint,serviceName);
            responseSequence.setResponseSequenceType(compiler.getXQueryStatementReturnType());

            responseSequence.setQueryRuntime(queryRuntime);


            // a local transaction is started unless a coordinated
            // transaction is already active
            if (!isUserTransaction())
            {
            	// Looked up through JNDI and begun before execution so the statement's work falls
            	// inside it. Because setTransactionParamsInSession ran first, a request with a
            	// coordination context already has an active Xid and skips this.
            	localTransaction = getLocalTransaction();
                localTransaction.begin();
            }

            m_log.info("Executing webservice: " + serviceName + " operation: " + operationName);

            boolean needToWriteResponse = true;

            // MV statements get the HTTP request, response and configuration flags through a
            // WebServiceContext, and may declare that they produce no output.
            if (statement instanceof MVXQueryStatement)
            {
                MVXQueryStatement mvxQuery = (MVXQueryStatement)statement;

                // Looked up by the raw SOAP action; an unknown action throws and ends in the
                // generic fault.
                WebServiceOperation serviceOperation = context.getWebserviceOperation(new CharString(soapAction));

                if ( serviceOperation == null)
                {
                    throw new WebserviceOperationDoesNotExistException(soapAction,new String(serviceName.getArray()));
                }

                CharArrayReference contentType = serviceOperation.getDefaultContentType();

                if ( contentType == null)
                {
                    // Used when the operation declares no default content type.
                    contentType = new CharString("text/xml");
                }

                HttpConfiguration config = m_webserverContext.getConfig();

                mvxQuery.setWebServiceContext(new WebServiceContext(soapAction,contentType,request,response,context.isRest(),context.getUri(),config.isFullPathSubCallsEnabled(),
                		config.isStreamProtocolForSubCallsEnabled(),config.isJSONErrorReportingEnabled(),config.getHttpSecurityType()));

                // When false, the statement still runs but its output is discarded through
                // OutputSequenceByPass, and responseSequence is nulled so no SOAP envelope is
                // written or closed.
                needToWriteResponse = mvxQuery.hasOutput();
            }

            if (needToWriteResponse)
            {
                // we are now evaluating the statement
                statement.execute(ctx, responseSequence);
            }
            else
            {
                //Not needed as we are saying op is not returning any response
                responseSequence = null;
                statement.execute(ctx, new OutputSequenceByPass());
            }

            // commit the local transaction unless it was marked for rollback or a fault was written
            if (localTransaction != null)
            {
                // Work done by the statement may mark the transaction for rollback, or write a
                // fault, without throwing; such a transaction is rolled back instead of committed.
                if(localTransaction.getStatus()==Status.STATUS_MARKED_ROLLBACK || (responseSequence != null && responseSequence.isErrorFault()))
                {
                	localTransaction.rollback();
                	// Nulled so the finally block, whose error check also sees isErrorFault, does
                	// not roll back a second time.
                	localTransaction = null;
                }
                else
                {
                	localTransaction.commit();
                }
            }
        }

        catch (Exception e)
        {
            if (m_log.isLoggingEnabledForError())
            {
            	logError("exception while executing the xquery statement.", e, inputStream);
            }

            // serviceName is the path-derived uri, so the fault names the service path.
            WebserviceHandlerFailedException ex = new WebserviceHandlerFailedException(serviceName.toString());
            ex.initCause(e);
            fault = new SoapFault(ex);
            fault.setSOAPVersion(getSOAPVersion());
        }

        finally
        {

            try
            {
                // An error outcome is either an exception caught above or a fault the statement
                // wrote into the response sequence itself.
                if ( fault != null || (responseSequence != null && responseSequence.isErrorFault()))
                {
                    if (event != null)
                    {
                        event.setError();
                    }

                    // a local transaction is rolled back,
                    // a coordinated transaction is marked rollback only
                    if (localTransaction != null)
                    {
                    	localTransaction.rollback();
                    }
                    else if ( xid != null)
                    {
                        // With no local transaction but an Xid, the request joined a coordinated
                        // transaction; its coordinator, found by the coordination context's
                        // identifier, marks the Xid rollback-only instead of rolling back here.
                        CoordinationContext coordContext = (CoordinationContext) reqcontext.get("coordination_context");

                        if (coordContext  != null && coordContext.getIdentifier() != null)
                        {
                            ATCoordinationFactory.getInstance().getCoordinator(coordContext.getIdentifier().getTypedValue()).setRollbackOnly(xid);
                        }
                    }
                }
            }
            catch (SystemException e)
            {
                if (m_log.isLoggingEnabledForError())
                {
                    m_log.error("exception while rolling back the local transaction or marking the transaction as rollback ", e);
                }
            }
            catch (IllegalStateException e)
            {
                if (m_log.isLoggingEnabledForError())
                {
                    m_log.error("exception while rolling back the local transaction or marking the transaction as rollback  ", e);
                }
            }

            try
            {
                if (fault != null)
                {
                    // When a response sequence exists the fault goes through it, fitting the
                    // response already started; otherwise it is written directly.
                    if (responseSequence != null)
                    {
                        responseSequence.notify(fault);
                    }
                    else
                    {
                        writeFaultMessage(fault, out);
                    }
                }
            }
            catch (TLException e)
            {
                if (m_log.isLoggingEnabledForError())
                {
                    m_log.error("exception while writing soap fault to respomse  ", e);
                }
            }
            finally
            {
                if (responseSequence != null)
                {
                    try
                    {
                        // Closed in an inner finally so it runs even if writing the fault failed.
                        responseSequence.close();
                    }
                    catch (TLException exception)
                    {
                        if (m_log.isLoggingEnabledForError())
                        {
                            m_log.error("exception while closing the respomse sequence  ", exception);
                        }
                    }
                }
            }

            try
            {
                if (statement != null)
                {
                    statement.close();
                }
            }
            catch (TLException exception)
            {
                if (m_log.isLoggingEnabledForError())
                {
                    m_log.error("exception while closing the querystatement  ", exception);
                }
            }

            clearRequestState();
        }
    }

    private RequestContext createRequestContext(HttpServletResponse httpServerResponse)
    {
        RequestContext requestContext = new RequestContext();
        requestContext.setSOAPVersion(getSOAPVersion());
        String serverIp = m_webserverContext.getServerAddress(false);
        requestContext.set("server-ip", serverIp);
        requestContext.set("participant-url", "http://" + serverIp + "/participant");
        requestContext.set("registration-response-url", "http://" + serverIp + "/participant/prepare");
        httpServerResponse.setContentType(getAcceptableContentType(getSOAPVersion().toString()));
        return requestContext;
    }

    /**
     * Without a coordination context the session autocommits at isolation level 0 and null is
     * returned. With one, autocommit is off, the level is 2, and its Xid is wrapped and registered
     * as the request's active Xid, which makes isUserTransaction true. Reads the user session, so
     * it must follow checkForSession.
     */
    private static Xid setTransactionParamsInSession(RequestContext context) throws Exception
    {
        RequestStateManager requestState = RequestStateManager.getInstance();
        Session session = RequestStateManager.getUserSession();

        CoordinationContext coord_context = (CoordinationContext) context.get("coordination_context");
        UtilXid xid = null;

        if(coord_context == null)
        {
            session.setAutoCommit(true);
            session.setTransactionIsolationLevel(0);
        }
        else
        {
            session.setAutoCommit(false);
            session.setTransactionIsolationLevel(2);

            xid = new UtilXid(coord_context.getXid());

            // register the active Xid for this request
            requestState = RequestStateManager.getInstance();
            requestState.setActiveXid(xid);
        }
        return xid;
    }

	/**
	 * True whenever an active Xid is registered for the current request, as
	 * setTransactionParamsInSession does for coordinated requests.
	 */
	private static boolean isUserTransaction()
	{
    	RequestStateManager requestState = RequestStateManager.getInstance();
    	return requestState.getActiveXid() != null;
	}

	private static TLUserTransaction getLocalTransaction() throws Exception
	{
    	return (TLUserTransaction) Home.getInitialContext().lookup("java:comp/UserTransaction");
	}

	/**
	 * Each part is bound under an unqualified name equal to its sequence type's alias, with the
	 * part's proxy sequence as its value.
	 */
	private static QueryContext createQueryContext(XQueryStatement stmt, SOAPCompiler compiler) throws Exception
	{
		// each SOAP part is bound as an external variable
		StandaloneQueryContext queryContext = new StandaloneQueryContext();

		Iterator iterator = compiler.getPartSequences();
		while (iterator.hasNext())
		{
			SOAPExternalVariable variable = (SOAPExternalVariable)iterator.next();
			ProxySequence proxySequence = variable.getProxySequence();
			SequenceType type = variable.getSequenceType();
			queryContext.bind(new QName(null, type.getAlias()), type, proxySequence , true);
		}

		return queryContext;
	}

    /**
     *  Finds the webservice context using the provided service name
     */
    private WebService getWebserviceContext(CharArrayReference serviceName) throws TLException
    {
        //Find out context name using the service name
        CharArrayReference contextName = m_webserverContext.getWebServiceName(serviceName);

        // Two-step lookup: the path is mapped to a context name, then the context name to a
        // WebService; both a missing name and a failed lookup surface as
        // UnknownWebserviceException carrying the service name.
        if(contextName == null)
        {
            UnknownWebserviceException exception = new UnknownWebserviceException(serviceName.toString());

            if (m_log.isLoggingEnabledForError())
            {
                m_log.error("unable to verify the context name : throwing exception ", exception);
            }

            throw exception;
        }

        WebService context = null;

        try
        {
            context = m_webserverContext.getWebService(contextName);
        }
        catch(TLException e)
        {
            if (m_log.isLoggingEnabledForError())
            {
                m_log.error("Exception while retreiving web service context",e);
            }

            UnknownWebserviceException exception = new UnknownWebserviceException(e);
            exception.setArguments(serviceName.toString());
            throw exception;
        }

        return context;
    }


    /**
     * Builds a one-line summary for logs: each header as "name : value " followed by content
     * length, method and remote address, host, port and user, e.g. "Host : h Content-Length : 120
     * method : POST ...". Content length is -1 when unknown, and the remote user is null without
     * authentication.
     */
    public String getRequestHeaderFields(Request request)
    {
        StringBuilder builder = new StringBuilder();

    	Enumeration names = request.getHeaderNames();

        while(names.hasMoreElements())
        {
            String name = (String)names.nextElement();
            String value = request.getHeader(name);

            builder.append(name);
            builder.append(" : ");
            builder.append(value);
            builder.append(" ");
        }

        builder.append("Content-Length : ");
        builder.append(request.getContentLength());
        builder.append(" ");

        builder.append("method : ");
        builder.append(request.getMethod());
        builder.append(" ");

        builder.append("remote-address : ");
        builder.append(request.getRemoteAddr());
        builder.append(" ");

        builder.append("remote-host : ");
        builder.append(request.getRemoteHost());
        builder.append(" ");

        builder.append("remote-port : ");
        builder.append(request.getRemotePort());
        builder.append(" ");

        builder.append("remote-user : ");
        builder.append(request.getRemoteUser());
        builder.append(" ");

        return builder.toString();
    }


    /**
     * Reads the whole body into memory in 4096-byte chunks and returns a stream over the copy; if
     * copying fails the error is logged and the bytes copied so far are returned.
     */
    private InputStream bufferInputStream(InputStream inputStream)
    {
    	ByteArrayOutputStream out = new ByteArrayOutputStream();

    	try
    	{
    		StreamHelper.copy(inputStream, out, 4096 );
    	}
    	catch (Exception e)
    	{
    		m_log.error("Error in WebserviceHandler.bufferInputStream",e);
    	}

    	ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
    	// ByteArrayInputStream ignores the read limit, so this mark at the start lets a later
    	// reset rewind to the beginning of the body at any time.
    	in.mark(1048576);

    	return in;
    }


    /**
     * Prints query parameters, headers, form parameters and the body to standard output; the body
     * is consumed and decoded with the platform default charset.
     */
    public static void dumpInputStream(String message, Request request) throws IOException
    {
        System.out.println(message);

        if ( request.getQueryParameters() != null)
        {
            System.out.println("params set");
        }
        else
        {
            System.out.println("params null");
        }

        // Reading a parameter makes Jetty extract the request's parameters, so the second check
        // can report query parameters that the first saw as null.
        request.getParameter("JUNK");

        MultiMap params = request.getQueryParameters();

        if ( params != null)
        {
            System.out.println("params set");
        }
        else
        {
            System.out.println("params null");
        }

        for ( String key : (Set<String>) params.keySet())
        {
            List values = params.getValues(key);

            for ( Object value : values)
            {
                String key_value  = key;
                String value_value  = (String) value;
                System.out.println("key: " + key_value + " value: " + value_value);
            }
        }

        Enumeration names = request.getHeaderNames();

        System.out.println("Headers:");

        while(names.hasMoreElements())
        {
            String name = (String)names.nextElement();
            String value = request.getHeader(name);
            System.out.println("header: " + name + " value: " + value);
        }

        names = request.getParameterNames();

        System.out.println("Parameters:");

        while(names.hasMoreElements())
        {
            String name = (String)names.nextElement();
            String value = request.getParameter(name);
            System.out.println("parameter: " + name + " value: " + value);
        }

        // Read in chunks of up to 1024 chars until end of stream.
        InputStreamReader reader = new InputStreamReader(request.getInputStream());
        char[] buffer = new char[1024];
        int len;

        while((len = reader.read(buffer, 0 , 1024)) >0)
        {

            System.out.println(new String(buffer,0,len));
        }
    }

    /**
     * Saves the request body through HttpDebug and, when a non-empty file name comes back, appends
     * it to the logged message.
     */
    private void logError(String message, Exception exception, InputStream inputStream)
    {
        String filename = HttpDebug.saveToFile(m_webserverContext, inputStream);

        if (filename.length() > 0)
        {
        	message = message + " Request captured to : " + filename;
        }

        m_log.error(message,exception);
    }
}
