/*
 * Serves HTTP calls to web service operations that run XQuery statements, plus two admin
 * endpoints. process splits the URI, resolves a WebServiceProcess, applies default and CORS
 * headers, then runs an Action inside AnonymousActionWithSession. The Action fetches the
 * statement, prepares a WebServiceContext for MV statements (turning POST or PUT input into JSON),
 * binds external variables through bindVariables and its helpers, and executes the statement into
 * a response sequence or a bypass. Errors become HTTP status codes, and a MonitorEvent, when
 * monitoring is allowed, records error state and byte rates after the stream closes. URIs that
 * match no operation go to /admin/status, /admin/gc or a 404.
 */
package com.drabenix.webservice.handlers;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.ExternalVariableDataRequiredException;
import com.drabenix.error.webservice.UnknownOperationException;
import com.drabenix.error.xdmsds.MVUserOrPasswordException;
import com.drabenix.server.action.Action;
import com.drabenix.server.datasources.mv.MVJSON;
import com.drabenix.server.datasources.mv.WebServiceContext;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.npool.PoolFactory;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.AnonymousActionWithSession;
import com.drabenix.webservice.HttpConfiguration;
import com.drabenix.webservice.WebServiceProcess;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.WebserverSystemContext;
import com.drabenix.webservice.framework.WebService;
import com.drabenix.webservice.framework.WebServiceOperation;
import com.drabenix.webservice.io.HTTPResponseSequence;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.monitor.MonitorEvent;
import com.drabenix.webservice.monitor.io.GETMonitorInputStream;
import com.drabenix.webservice.monitor.io.MonitorOutputStream;
import com.drabenix.webservice.soapbinding.MultiValueSequence;
import com.drabenix.xml.io.OutputSequenceByPass;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.TypedValueFactory;
import com.drabenix.xquery.ExternalVariable;
import com.drabenix.xquery.MVXQueryStatement;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryMetaData;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.common.StandaloneQueryContext;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.io.ProxiedIOSequence;
import com.drabenix.xquery.io.provider.DocumentNodeParser;
import com.drabenix.xquery.io.provider.ElementNodeParser;
import com.drabenix.xquery.io.provider.RawNodeParser;
import com.tigr.util.json.JSONItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;

/**
 * Request handling lives in process, and the binding and parser helpers are protected, so
 * subclasses can reuse or override them.
 */
public abstract class HTTPHandler extends BaseHandler {
	
	public static final String					GET_METHOD			= "GET";
	public static final String					POST_METHOD			= "POST";
	public static final String                  PUT_METHOD          = "PUT";
	public static final String                  DELETE_METHOD       = "DELETE";
	public static final String                  OPTIONS_METHOD      = "OPTIONS";
	protected static final String      			RESPONSE_CONTENT_TYPE = "application/octet-stream";
	protected static final String      			FORWARD_SLASH = "/";
	
	public static final String      			XML_RESPONSE_CONTENT_TYPE = "text/xml";
	public static final String      			JSON_RESPONSE_CONTENT_TYPE = "application/json";
	public static final String                  HTML_RESPONSE_CONTENT_TYPE = "text/html";

	/**
	 * Holds the five verbs in the order GET, POST, PUT, DELETE, OPTIONS, filled once by the static
	 * block below.
	 */
	protected static final List<String> m_httpMethods = new ArrayList<String>();

	
	static {
		m_httpMethods.add(GET_METHOD);
		m_httpMethods.add(POST_METHOD);
		m_httpMethods.add(PUT_METHOD);
		m_httpMethods.add(DELETE_METHOD);
		m_httpMethods.add(OPTIONS_METHOD);
	}

	/**
	 * Creates a new HTTPHandler.
	 */
	protected HTTPHandler() {
	}

	/**
	 * Creates a new HTTPHandler.
	 * 
	 * @param context the WebServerContext
	 */
	protected HTTPHandler(WebserverContext context) {
		super(context);
	}
	
	/**
	 * Binds each declared external variable from one of two sources: the JSON body of an MV
	 * statement's context when one is set, otherwise the request parameter map. A variable with no
	 * matching JSON property or parameter is left unbound here, so whether that is an error is up
	 * to the query execution.
	 */
	protected void bindVariables(StandaloneQueryContext contextq, QueryRuntime runtime,
			XQueryStatement statement, ExternalVariable[] variables, Map<String, String[]> map) throws TLException {
		
		MVJSON mvjson = null;
		boolean isJson = false;
		// Only MV statements carry a WebServiceContext; for any other statement both JSON flags
		// keep their defaults and the parameter map is used.
		if (statement instanceof MVXQueryStatement) {
			MVXQueryStatement stmt = (MVXQueryStatement) statement;
			WebServiceContext ctx = stmt.getWebServiceContext();
			mvjson = ctx.getJson();
			isJson = ctx.isJson();
		}
		
		if (variables != null) {
			
			// The JSON property is found by the variable's local name, e.g. variable $id reads
			// property "id" of the top-level item.
			if (mvjson != null) {
				for (int i = 0; i < variables.length; i++) {
					ExternalVariable var = variables[i];
					QName name = var.getName();

					JSONItem item = mvjson.getJSONItem();
					JSONItem ji = null;

					if (item != null) {
						ji = item.getProperty(name.getLocalName().toString(), false, false);
					}

					if (ji != null) {
						bindTypedValueSequenceVariableFromJSON(contextq, runtime, name, var.getType(), ji);
					}
				}
			} else {
				for (int i = 0; i < variables.length; i++) {
					// Scans the map keys for one equal to the variable's local name; the break
					// below stops at the first match, so each variable is bound at most once.
					for(String pname : map.keySet()) {
						ExternalVariable var = variables[i];
						QName name = var.getName();
	
						if (!name.getLocalName().equals(pname)) {
							continue;
						}
	
						SequenceType declaredType = var.getType();
						// Node-typed variables are parsed as markup, except when the context is
						// JSON, where they are bound as typed values like any atomic type.
						if (declaredType.isNode() && !isJson) {
							bindNodeSquenceVariable(contextq, runtime, name, declaredType, map);
						} else {
							bindTypedValueSequenceVariable(contextq, runtime, name, declaredType, map);
						}
						break;
					}
				}
			}
		}
	}
	
	
	/**
	 * Binds an atomic variable from request strings, using one TypedValue built for the declared
	 * item type and annotated with its type component.
	 */
	protected void bindTypedValueSequenceVariable(StandaloneQueryContext context, QueryRuntime runtime, QName name,
			SequenceType declaredType, Map<String, String[]> map) throws TLException {
		TypedValue value = TypedValueFactory.typedValueFor(declaredType.getItemType().getBasicType());
		value.annotate(declaredType.getItemType().getTypeComponent());
		String localName = new String(name.getLocalName().getArray());
		// A single-valued type takes only the first value, e.g. ?n=5&n=7 binds "5"; a missing
		// required value raises a TLException.
		if (declaredType.isSingle()) {
			String[] dataArray = map.get(localName);
			if (dataArray == null && !declaredType.isOptional()) {
				throw new TLException (new RuntimeException("Not optional"));
			} else if (dataArray != null) {
				value.attach(dataArray[0]);
				context.bind(name, declaredType, value, false);
			}
		} else if (declaredType.mayBeMultiple()) {
			String[] dataArray = map.get(localName);
			if (dataArray != null) {
				MultiValueSequence vseq = MultiValueSequence.newInstance(value.getTypeId());
				vseq.create(null, 3, 0, true);
				vseq.includeMetaNode(0, 0);
				vseq.start();
				// The same TypedValue is reused for each string, so it is released after each
				// store before the next attach.
				for(String data : dataArray) {
					value.attach(data);
					vseq.storeTypedValue(value);
					value.release();
				}					
				vseq.endDocument();
				// The sequence is advanced once after endDocument so it is positioned for reading
				// when bound.
				vseq.next();
				context.bind(name, declaredType, vseq, true);
			}
		}
	}
	
	
	/**
	 * Binds a variable from a JSON property using the property's string form; only single-valued
	 * declared types are bound, others are left unbound.
	 */
	protected void bindTypedValueSequenceVariableFromJSON(StandaloneQueryContext context, QueryRuntime runtime, QName name,
			SequenceType declaredType, JSONItem dataItem) throws TLException {

		TypedValue value = TypedValueFactory.typedValueFor(declaredType.getItemType().getBasicType());
		value.annotate(declaredType.getItemType().getTypeComponent());

		if (declaredType.isSingle()) {
			String dataArray = dataItem.toString();
			if (dataArray == null && !declaredType.isOptional()) {
				throw new TLException (new RuntimeException("Not optional"));
			}
			value.attach(dataArray);
			context.bind(name, declaredType, value, false);
		}
	}
	
	/**
	 * Binds a node-typed variable by parsing the request text into a ProxiedIOSequence with the
	 * parser chosen by getNodeParser.
	 */
	protected void bindNodeSquenceVariable(StandaloneQueryContext context, QueryRuntime runtime, QName name,
			SequenceType declaredType, Map<String, String[]> map) throws TLException {

		CharArrayReference data = null;
		String localName = new String(name.getLocalName().getArray());
		if (declaredType.isSingle()) {
			String[] dataArray = map.get(localName);
			if (dataArray == null && !declaredType.isOptional()) {
				throw new ExternalVariableDataRequiredException(name.getLocalName().toString());
			}
			// Only the first value is used for a single node, e.g. ?doc=<a/>&doc=<b/> parses just
			// "<a/>".
			data = dataArray != null ? new CharString(dataArray[0]) : null;
		} else if (declaredType.mayBeMultiple()) {
			String[] dataArray = map.get(localName);
			String resource = null;
			// With exactly one value it is passed through unchanged, so the joining below applies
			// only to two or more values.
			if (dataArray != null && dataArray.length == 1) {
				resource = dataArray[0];	
			}
			if (dataArray == null && resource == null && !declaredType.isOptional()) {
				throw new ExternalVariableDataRequiredException(name.getLocalName().toString());
			}
			if (resource != null) {
				data = new CharString(resource);
			} else if (dataArray != null) {
				// multiple values are joined with a NUL separator
				UnsyncStringBuffer buffer = new UnsyncStringBuffer();
				// For values ["<a/>", "<b/>"] the buffer becomes "<a/>", NUL, "<b/>": no separator
				// follows the last value.
				int i=0;
				for(String d : dataArray) {
					buffer.append(d);
					if (i < dataArray.length - 1) {
						buffer.append('\000');
					}					
					i++;
				}
				data = buffer;
			}
		}

		RawNodeParser nodeParser = getNodeParser(declaredType.getNodeType(), data);
		ProxiedIOSequence vseq = new ProxiedIOSequence(runtime);
		vseq.create(null, 7, 0, false);
		vseq.includeMetaNode(0, 0);
		vseq.start();
		// The parser pushes every node it reads into the sequence, which is then marked complete
		// and advanced before being bound.
		nodeParser.provideAll(runtime, vseq);
		vseq.setComplete();
		vseq.next();
		context.bind(name, declaredType, vseq, true);
	}
	
	
	/**
	 * Types 1, 15 and 17 get an element parser and type 9 a document parser; any other type yields
	 * null.
	 */
	protected RawNodeParser getNodeParser(int nodeType, CharArrayReference data) {
		switch (nodeType) {
			case 1:
			case 15:
			case 17:
				return new ElementNodeParser(data);
	
			case 9:
				return new DocumentNodeParser(data);
		}
		return null;		
	}

	
	/**
	 * Marks the request handled and defaults to UTF-8 XML output before any routing, so even admin
	 * and error responses start with these settings.
	 */
	protected void process(final String uri, final Request baseRequest, Response response)
			throws IOException {
		baseRequest.setHandled(true);
		
		response.setContentType(XML_RESPONSE_CONTENT_TYPE);
		response.setCharacterEncoding("UTF-8");
		
		
		// Output goes through a MonitorOutputStream so the byte count can feed the monitor event
		// at the end.
		final MonitorOutputStream os = new MonitorOutputStream(response.getOutputStream());
		final OutputSequenceSerializer serializer = OutputSequenceSerializer.newInstanceUTF8(os, false);

		// A URI such as "/orders/list" splits into ["", "orders", "list"], length 3, so only URIs
		// with at least two segments are tried as operations.
		String[] s = uri.split(FORWARD_SLASH);
		boolean isOperation = (s != null && s.length >= 3);
		WebServiceProcess 		wsProcess = null;
		WebService 					ws = null;
		WebServiceOperation 		wso = null;
		
		if (isOperation) {
			wsProcess = m_webserverContext.getWebServiceProcessFromURI(uri);
			isOperation = (wsProcess != null);
		}
		
		if (isOperation) {
			ws = wsProcess.getWebService();
			wso = wsProcess.getWebServiceOperation();
			setDefaultHTTPResponseHeaders(response);
			
			// An OPTIONS request ends here when the CORS handler reports it handled it; otherwise
			// CORS headers are added and processing continues.
			if (baseRequest.getMethod().equals(OPTIONS_METHOD) && handleCORSOptionRequest(baseRequest, response)) {
				return;
			}
			
			setCORSResponseHeaders(baseRequest, response);
		}
		
		// A call of a monitored service is recorded once the response is closed.
		final MonitorEvent event = isOperation && ws.isMonitoringAllowed() ? new MonitorEvent(ws.getName()) : null;
		if (isOperation) {			
		
		// These names are copied into finals so the anonymous Action can use them.
		final CharArrayReference      wsName = ws.getName();
		final CharArrayReference      woName = wso.getName();
		
		
		final Action action = new Action() {
			@Override
			public void doExecute(){
				HTTPResponseSequence responseSeq = null;
				OutputSequenceByPass bypass = null;
				SoapFault soapFault = null;
				XQueryStatement xqStatement = null;
				try {
					// The statement is looked up by service and operation name; a missing one is
					// answered with a fault message and flags the event as an error.
					xqStatement = m_webserverContext.getXQueryStatement(wsName, woName);
					if (xqStatement == null) {
						UnknownOperationException e = new UnknownOperationException(woName != null ? woName.toString() : null);
						writeFaultMessage(e, serializer);
						if (event != null) {
							event.setError();
						}
						return;
					}
					
					if (xqStatement instanceof MVXQueryStatement) {
						response.setContentType(XML_RESPONSE_CONTENT_TYPE);
						MVXQueryStatement stmt = (MVXQueryStatement) xqStatement;
						
						WebService ws = m_webserverContext.getWebService(wsName);
						WebServiceOperation wso = ws.getWebserviceOperation(woName);
						CharArrayReference contentType = wso.getDefaultContentType();					
						if (contentType == null) {
							contentType = new CharString("text/xml");
						}
						
						HttpConfiguration wsConfig = m_webserverContext.getConfig();
						
						// The context carries the request, response, REST flag, service URI and
						// the server configuration flags that govern sub-calls, JSON error
						// reporting and HTTP security.
						WebServiceContext ctx = new WebServiceContext(woName.toString(), contentType, baseRequest, response, ws.isRest(), ws.getUri(), wsConfig.isFullPathSubCallsEnabled(), wsConfig.isStreamProtocolForSubCallsEnabled(), wsConfig.isJSONErrorReportingEnabled(), wsConfig.getHttpSecurityType());
						stmt.setWebServiceContext(ctx);
						
						String acceptContentHeader = "";
						// For JSON services the accept URL parameter decides the output path:
						// anything other than the XML content type sends output to a bypass
						// instead of the XML response sequence.
						if (stmt.getWebServiceContext().isJson()) {							
							acceptContentHeader = baseRequest.getParameter(MVConstants.URL_ACCEPT);
							if (acceptContentHeader == null || !acceptContentHeader.equalsIgnoreCase(MVConstants.CONTENT_TYPE_XML)) {
								bypass = new OutputSequenceByPass();
								if (ctx.isPost() || ctx.isPut()) {
									
									StringBuilder jsonBuilder = new StringBuilder();
									StringBuilder jsonCtxRequest = new StringBuilder();
									StringBuilder jsonCtxValues = new StringBuilder();
									
									
									// For POST or PUT with parameters, plain ones are folded into
									// one JSON object, e.g. a=1 and b=x give {"a" : "1", "b" :
									// "x"}.
									Enumeration<String> pnames = baseRequest.getParameterNames();
									int cnt = 0;
									if (pnames.hasMoreElements()) {										
										while(pnames.hasMoreElements()) {
											String name = pnames.nextElement();
											String value = baseRequest.getParameter(name);
											
									        // a parameter name wrapped in braces carries raw JSON data
									        boolean isData = false;
									        // A name like {"k":1} is appended as it is, with no
									        // comma or braces added around it.
									        if (name != null && name.length() > 2 && name.startsWith("{") && name.endsWith("}")) {
									        	isData = true;
									        }
											
											if (isData) {
												jsonBuilder.append(name);
											} else {
												if (value != null) {
													if (cnt == 0) {
														jsonBuilder.append("{");
													} else {
														jsonBuilder.append(", ");
													}
													jsonBuilder.append("\"").append(escapeJSON(name)).append("\"");
													jsonBuilder.append(" : ").append("\"").append(escapeJSON(value)).append("\"");
													cnt++;
												}
											}	 
										}
										if (cnt != 0) {
											jsonBuilder.append("}");
										}
									} else {
										// Without parameters the body is read line by line and
										// concatenated, so line breaks are dropped.
										try {
									    	BufferedReader reader = baseRequest.getReader();
									    	String line = null;
									    	while((line = reader.readLine()) != null) {
									    		jsonBuilder.append(line);
									    	}
								    	} catch (IOException e) {
											m_log.error("HTTPHandler exception reading request. service: "+wsName+" operation: "+woName+" exception "+e.getMessage());
								    	}								
									}

									MVJSON json = new MVJSON(new StringReader(jsonBuilder.toString()));
									ctx.setJson(json);

							    	jsonCtxRequest.setLength(0);
							    	jsonCtxValues.setLength(0);
							    	
							    	// Flattens the parsed JSON into key and value lists joined by
							    	// the same separator char, e.g. keys a, b with values 1, x
							    	// give "a<sep>b" followed by MVConstants.AM and "1<sep>x".
							    	Iterator<String> i = json.getAttributes();
									while(i.hasNext()) {
										String key = i.next();										
										String value = json.getAttribute(key);
										if (jsonCtxRequest.length() > 0) {
											char dc = '\u00FD';
											jsonCtxRequest.append(dc);				
											jsonCtxValues.append(dc);				
										}
										jsonCtxRequest.append(key);
										jsonCtxValues.append(value);			
							    	}
							    	ctx.setHttpRequestContents(jsonCtxRequest.append(MVConstants.AM).append(jsonCtxValues).toString());
								}
							}
						}	
						// Stays "" for non-JSON contexts and may be null for JSON ones; only a
						// non-empty accept value replaces the default content type.
						if (acceptContentHeader != null && acceptContentHeader.length() > 0) {
							ctx.setDefaultContentType(acceptContentHeader);
						}
					}
					
					StandaloneQueryContext context = new StandaloneQueryContext();

					XQueryMetaData metaData = xqStatement.getMetaData();
					ExternalVariable[] variables = metaData.getExternalVariables();
					Map<String, String[]> map = baseRequest.getParameterMap();


					WebserverSystemContext systemContext = new WebserverSystemContext();
					// The map comes straight from the request, and binding uses the
					// WebserverSystemContext as the runtime for node parsing.
					bindVariables(context, systemContext, xqStatement, variables, map);
					
					// The response sequence is created only when no bypass is used, and takes the
					// statement's declared return type.
					if (bypass == null) {
						responseSeq = new HTTPResponseSequence(serializer, woName);
						responseSeq.setSequenceType(metaData.getReturnType());
					}

					
					m_log.info("Begin executing service: "+wsName + " operation: "+woName);
					xqStatement.execute(context, bypass != null ? bypass : responseSeq);
					
					
					m_log.info("End executing service: "+wsName + " operation: "+woName);
										
				} catch (Exception e) {
					if (event != null) {
						event.setError();
					}
					// Every failure maps to 500 except MVUserOrPasswordException, which maps to
					// 401.
					int httpCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
					if (e instanceof MVUserOrPasswordException) {
						httpCode = HttpServletResponse.SC_UNAUTHORIZED;
					}
					if (m_log.isLoggingEnabledForError()) {
						m_log.error("exception while executing the xquery statement ", e);
					}
					try {
						boolean sendErrorResponse = true;
						if (xqStatement instanceof MVXQueryStatement) {
							MVXQueryStatement stmt = (MVXQueryStatement) xqStatement;
							// For JSON contexts with JSON error reporting enabled only the status
							// is set, unless the code is 401, which always goes through the branch
							// below.
							if (stmt.getWebServiceContext().isJson() && stmt.getWebServiceContext().isJSONErrorReportingEnabled() && httpCode != HttpServletResponse.SC_UNAUTHORIZED) {
								response.setStatus(httpCode);
								sendErrorResponse = false;
							}
						}
						
						if (sendErrorResponse) {
							
							HttpConfiguration wsConfig = m_webserverContext.getConfig();
							if (httpCode == HttpServletResponse.SC_UNAUTHORIZED && wsConfig.isHttpSecurityEnabled()) {
								// Builds a challenge such as basic realm="R", using "digest" only
								// when the security type is DIGEST ignoring case.
								String v = (wsConfig.getHttpSecurityType().equalsIgnoreCase("DIGEST") ? "DIGEST".toLowerCase() : "BASIC".toLowerCase())+" realm=\""+wsConfig.getHttpSecurityRealm()+"\""; 
								System.out.println(HttpHeader.WWW_AUTHENTICATE+" "+v);
								response.setStatus(httpCode);
								response.setHeader(HttpHeader.WWW_AUTHENTICATE,v);	
							} else {
								response.sendError(httpCode, e.getMessage());	
							}							
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return;
				} finally {
					try {
						if (soapFault != null) {
							if (responseSeq != null) {
								responseSeq.notify(soapFault);
							} else {
								writeFaultMessage(soapFault, serializer);
							}
						}
					} catch (TLException ex1) {
						if (m_log.isLoggingEnabledForError()) {
							m_log.error("exception while writing soap fault to respomse  ", ex1);
						}
					} finally {
						if (responseSeq != null) {
							// When an MV statement reports its output complete the response
							// sequence is dropped rather than closed.
							if (xqStatement instanceof MVXQueryStatement) {
								MVXQueryStatement stmt = (MVXQueryStatement) xqStatement;
								if (stmt.isOutputComplete()) {
									responseSeq = null;
								}								
							}
							
							if (responseSeq != null) {
								try {
									// Closing the response sequence here runs on success and
									// failure alike, with close errors only logged.
									responseSeq.close();
								} catch (TLException ex1) {
									if (m_log.isLoggingEnabledForError()) {
										m_log.error("exception while closing the response sequence  ", ex1);
									}
								}
							}
						}
					}
				}
			}			
		};
		// The action runs inside a session wrapper; if it reports failure the client gets a 404
		// with the action's error message.
		new AnonymousActionWithSession(action).execute();
		if (!action.wasSuccessful()) {
			if (event != null) {
				event.setError();
			}
			response.sendError(HttpServletResponse.SC_NOT_FOUND,
					action.getError().getMessage());
		}
		} else {
			// Answers with JSON holding a thread dump and the info of pools whose names use the
			// prefix "MV.CONNECTION_POOL@".
			if (uri.startsWith("/admin/status")) {				
				
				StringBuilder statusBuilder = new StringBuilder();
				statusBuilder.append("\n{");

				dumpStackTraces(statusBuilder);
				
				statusBuilder.append(", \"connection pools\" : \"");
				PoolFactory.getInstance().getPoolInfo(statusBuilder, "MV.CONNECTION_POOL@");
				statusBuilder.append("\"");
				
				statusBuilder.append("\n}");
				String status = statusBuilder.toString();
				
			    // The length is taken from getBytes with the platform charset and set both through
			    // the API and as an explicit header.
			    response.setContentLength(status.getBytes().length);
		    	response.setContentType(MVConstants.CONTENT_TYPE_JSON);
		    	response.addHeader("Content-Length", String.valueOf(status.getBytes().length));
		    	
				os.write(status.getBytes());
				os.flush();
				os.close();
				
				m_log.info(status);
			} else if (uri.startsWith("/admin/gc")) {
				System.out.println(baseRequest.getQueryString());
				String b = checkMemory("before gc");
				System.gc();
				String a = checkMemory("after gc");
				String r = b + " " + a;
				response.setContentLength(r.getBytes().length);
		    	response.setContentType(MVConstants.CONTENT_TYPE_JSON);
		    	response.addHeader("Content-Length", String.valueOf(r.getBytes().length));						
				os.write(r.getBytes());
				os.flush();
				os.close();
				m_log.info(r);
			} else {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
			}
		}
		
		// The stream is closed before the event is completed, so the output rate reflects
		// everything written.
		closeStream(os);
		if (event != null) {
			event.setInputRate(new GETMonitorInputStream(baseRequest));
			event.setOutputRate(os);
			event.setComplete();
		}
	}
	
	/**
	 * Triggers a garbage collection when free heap drops below 5 percent of the current heap, e.g.
	 * a 1,000,000-byte heap with under 50,000 bytes free.
	 */
	private void cleanup() {
		// Get current size of heap in bytes
		long heapSize = Runtime.getRuntime().totalMemory();

		// Get amount of free memory within the heap in bytes.
		long heapFreeSize = Runtime.getRuntime().freeMemory();

		if (heapFreeSize < heapSize * .05) {
			m_log.warn("*** memory running low, calling garbage collector, totalMemory: "+heapSize+" freeMemory: "+heapFreeSize);
			System.gc();
			m_log.warn("*** after running garbage collector, totalMemory: "+heapSize+" freeMemory: "+heapFreeSize);
		}
	}
	
	/**
	 * Reports heap sizes in KB by integer division, e.g. 2,097,152 bytes total shows as 2048; the
	 * line is printed and also returned.
	 */
	public static String checkMemory(String event) {
		long heapSize = Runtime.getRuntime().totalMemory();
		long heapFreeSize = Runtime.getRuntime().freeMemory();
		String m = event + ": *** Memory usage totalMemory: "+heapSize/1024+" freeMemory: "+heapFreeSize/1024;
		System.out.println(m);
		return m;
	}
	
	/**
	 * Appends a "threads" JSON array where each entry holds the thread's toString and its frames
	 * as one string, frames separated by ", ", e.g. " at C.m(C.java:10),  at D.n(D.java:5)".
	 */
	private static void dumpStackTraces(StringBuilder statusBuilder) {
		StringBuilder sb = statusBuilder;
		
		Map<?,?> map = Thread.getAllStackTraces();
        Iterator<?> i = map.keySet().iterator();
        sb.append("\n\"threads\" : [");
        boolean first = true;
        while(i.hasNext()) {
                Thread t = (Thread)i.next();
                StackTraceElement[] sta = (StackTraceElement[])map.get(t);
                
                // The first flag keeps a comma out of the array before the first entry.
                if (!first) {
                	sb.append(",");
                }
                first = false;
                sb.append("\n{\"thread\" : \"").append(t.toString()).append("\",");
                sb.append("\"stack\" : \"");
                for(int idx=0; idx<sta.length; idx++) {
                        StackTraceElement ste = sta[idx];
                      if (idx > 0) {
                    	  sb.append(", ");
                      }
                    sb.append(" at ").append(ste.getClassName()).append(".")
                    .append(ste.getMethodName()).append("(").append(ste.getFileName())
                    .append(":").append(ste.getLineNumber()).append(")");
                }
                
                sb.append("\"}");
                
        }
        sb.append("]");
		
        System.out.println(sb.toString());
	}
}
