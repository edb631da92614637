package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.framework.WebServiceOperation;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.XQueryStatement;

/**
 * Renders WSDL for a Cool Web Service operation.
 *
 */
public class WSDLOperation extends WSDLElement {
    /** Metadata of the web service operation. */
    private WebServiceOperation m_webserviceOperation;

    /**
     * Kept so loadMessages can fetch the XQuery statement of this operation on first use.
     */
    private WebserverContext m_context;
    /**
     * Namespace is the RSWS URI, a slash, then the web service namespace; local part is the
     * operation name.
     */
    private QName m_QName;

    private WSDLMessage m_requestMessage;
    private WSDLMessage m_responseMessage;

    private WSDLOperationParameter m_input;
    private WSDLOperationParameter m_output;

    private WSDLPortTypeFault m_fault;

    /** TODO, allow setting different access to different operations. */
    private boolean m_allowGetOperations;
    /**
     * Each flag, when true, is copied onto both messages at load time; changes after loading have
     * no effect on them.
     */
    private boolean m_allowPostOperations;
    private boolean m_allowPutOperations;
    private boolean m_allowDeleteOperations;

    /**
     * Set by the port type around each render call and reset to null afterwards; null selects no
     * message suffix.
     */
    private WSDLPortTypeRenderingState m_currentRenderingState;

    /**
     * Constructor.
     *
     * @param context
     *            webserver context that was used to produce the
     *            WebServiceMetadata object. This object is reused for
     *            loading the XQuery statement of the operation.
     * @param namespace
     *            used to define the namespace QName for the operation.
     * @param webserviceOperation
     *            metadata structure that defined this web service operation.
     */
    public WSDLOperation(WebserverContext context, CharArrayReference namespace,
            WebServiceOperation webserviceOperation) {
        assert context != null : "WSDLOperation::<init>: context is null.";
        assert webserviceOperation != null : "WSDLOperation::<init>: webservice is null.";
        m_context = context;
        m_webserviceOperation = webserviceOperation;
        // Namespace and name (operation name) are stored in the
        // webServiceOperation parameter!
        m_name = m_webserviceOperation.getName();
        // m_buffer is shared scratch space, so it must be cleared before building the namespace.
        m_buffer.clear();
        m_buffer.append(Namespaces.RSWS_URI);
        m_buffer.append('/');
        m_buffer.append(namespace);
        // Example: a namespace "Orders" gives the RSWS URI followed by "/Orders" as the QName
        // namespace.
        m_QName = new QName(m_buffer, m_name);
    }

    public WSDLPortTypeRenderingState getCurrentRenderingState() {
        return m_currentRenderingState;
    }

    public void setCurrentRenderingState(
            WSDLPortTypeRenderingState currentRenderingState) {
        m_currentRenderingState = currentRenderingState;
    }

    public boolean isAllowGetOperations() {
        return m_allowGetOperations;
    }

    public void setAllowGetOperations(boolean allowGetOperations) {
        m_allowGetOperations = allowGetOperations;
    }

    public boolean isAllowPostOperations() {
        return m_allowPostOperations;
    }

    public void setAllowPostOperations(boolean allowPostOperations) {
        m_allowPostOperations = allowPostOperations;
    }

    public boolean isAllowPutOperations() {
        return m_allowPutOperations;
    }

    public void setAllowPutOperations(boolean allowPutOperations) {
        m_allowPutOperations = allowPutOperations;
    }

    public boolean isAllowDeleteOperations() {
        return m_allowDeleteOperations;
    }

    public void setAllowDeleteOperations(boolean allowDeleteOperations) {
        m_allowDeleteOperations = allowDeleteOperations;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int render(QNameTable qnte, OutputSequence ostream, int level, int step)
            throws TLException {

        // Written unclosed, because input, output and fault children follow; the extra step at the
        // end covers the end element.
        ostream.storeElement(step, Namespaces.WSDL_PREFIX, qnte.get(
                Namespaces.WSDL_URI, WSDLConstants.OPERATION_ELEMENT), level,
                null, false);
        ostream.storeAttribute(++step, null, qnte.get(null, WSDLConstants.NAME_ATTRIBUTE),
                m_webserviceOperation.getName(), level + 1, null, null, true);

        // We will actually write out messages AND namespaces with a known
        // prefix. No point to have input.getName().
        // Parameter type 0 is input, parent section 1 is the port type.
        if (m_input == null)
            m_input = new WSDLOperationParameter(0, 1, this);
        // The rendering state is lent to the child only for this call so it picks the matching
        // message suffix.
        m_input.setCurrentRenderingState(m_currentRenderingState);
        step = m_input.render(qnte, ostream, level + 1, ++step);
        m_input.setCurrentRenderingState(null);

        // Loads both messages lazily; output is rendered only when the response actually has
        // output.
        WSDLMessage responseMessage = getResponseMessage();
        if (responseMessage != null && responseMessage.hasOutput()) {
            // Parameter type 1 is output, parent section 1 is the port type.
            if (m_output == null)
                m_output = new WSDLOperationParameter(1, 1, this);
            m_output.setCurrentRenderingState(m_currentRenderingState);
            step = m_output.render(qnte, ostream, level + 1, ++step);
            m_output.setCurrentRenderingState(null);
        }

        // Faults belong only to the SOAP port type, and only when an output element was created
        // for this operation.
        if (m_currentRenderingState == WSDLPortTypeRenderingState.SOAP) {
            //if there is no ouput, there will be no fault attached under Cool Web Service name
            if (m_output != null) {
                if (m_fault == null) {
                    m_fault = new WSDLPortTypeFault(m_webserviceOperation.getName());
                }
                step = m_fault.render(qnte, ostream, level + 1, ++step);
            }
        }

        // Increment the step for caller so to render properly. The extra one
        // is for end_element.
        ++step;
        // The returned step is one past the last stored item, counting the end element.
        return step;
    }

    /**
     * Returns the request message for current operation.
     *
     * @return the request message
     */
    public WSDLMessage getRequestMessage() throws TLException {
        // Both messages load together, so a null here means neither has been loaded yet.
        if (m_requestMessage == null) loadMessages();
        return m_requestMessage;
    }

    /**
     * Returns the response message for current operation.
     *
     * @return the response message
     */
    public WSDLMessage getResponseMessage() throws TLException {
        if (m_responseMessage == null) loadMessages();
        return m_responseMessage;
    }

    public CharArrayReference getNameSpaceURI() {
        return m_webserviceOperation.getNameSpaceURI();
    }

    /**
     * Loads the request and response messages associated with this
     * operation from the xquery statement of this operation.
     *
     * @throws TLException
     */
    private void loadMessages() throws TLException {
        // Messages are built once; a second load would rebuild them from a new statement.
        assert m_requestMessage == null && m_responseMessage == null : "WSDLOperation::loadMessages(): "
                + "attempting to reload messages.";

        XQueryStatement statement = null;
        CharArrayReference webservice = m_webserviceOperation.getName();
        CharArrayReference namespace = m_webserviceOperation.getNameSpaceURI();
        // The statement is looked up by the operation's own namespace and name, not by m_QName.
        QName key = new QName(namespace, webservice);
        statement = m_context.getXQueryStatement(key);
        assert statement != null : "WSDLOperation::loadMessage(): queryStatement is null.";

        try {
            m_requestMessage = new WSDLRequestMessage(m_context, statement, webservice, namespace);
            // The response message uses m_QName's namespace, while the request uses the
            // operation's namespace URI.
            m_responseMessage = new WSDLResponseMessage(m_context, statement, webservice, m_QName
                    .getNamespaceURI());
            // Must run before the statement closes; the flags only ever turn access on, never off.
            if (m_allowGetOperations) {
                m_requestMessage.setAllowGetMessages(true);
                m_responseMessage.setAllowGetMessages(true);
            }
            if (m_allowPostOperations) {
                m_requestMessage.setAllowPostMessages(true);
                m_responseMessage.setAllowPostMessages(true);
            }
            if (m_allowPutOperations) {
                m_requestMessage.setAllowPutMessages(true);
                m_responseMessage.setAllowPutMessages(true);
            }
            if (m_allowDeleteOperations) {
                m_requestMessage.setAllowDeleteMessages(true);
                m_responseMessage.setAllowDeleteMessages(true);
            }
        } finally {
            // Close failures are only logged so they cannot hide an exception thrown while
            // building the messages.
            try {
                statement.close();
            } catch (TLException xre) {
                if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
                    LogHandler.logException(xre, "Error closing xquery statement in loadMessages()");
            }
        }
    }
}
