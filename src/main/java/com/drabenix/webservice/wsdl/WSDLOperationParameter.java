package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

/**
 * Renders WSDL for a client Cool Web Service's operation's input or output
 * parameter.
 *
 */
public class WSDLOperationParameter extends WSDLElement {

    /** Parameter type: 0 is input, 1 is output. */
    private int m_type;
    /** Identifies the 'SECTION' this input belongs to. */
    private int m_parentSection;
    /**
     * Owning operation; its messages supply the names used in the message attribute.
     */
    private WSDLOperation m_operation;
    /**
     * Chosen by the owning operation per render; determines which message suffix is appended.
     */
    private WSDLPortTypeRenderingState m_currentRenderingState;
    /**
     * Constructor.
     *
     * @param type
     *            0 for input, 1 for output.
     * @param parentSection
     *            1 for the port type section, 2 for the operation section.
     * @param operation
     *            the owning operation.
     */
    public WSDLOperationParameter(int type, int parentSection,
            WSDLOperation operation) {
        // Only parameters inside the operation section are extensible, so only they can hold
        // extensions.
        super(parentSection == 2);
        assert type == 0 || type == 1 : "WSDLOperationParameter::<init>: "
                + "invalid parameter type.";
        m_type = type;
        m_parentSection = parentSection;
        assert operation != null : "WSDLOperationParameter::<init>: operation is null.";
        m_operation = operation;
    }

    public WSDLPortTypeRenderingState getCurrentRenderingState() {
        return m_currentRenderingState;
    }

    public void setCurrentRenderingState(
            WSDLPortTypeRenderingState currentRenderingState) {
        m_currentRenderingState = currentRenderingState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int render(QNameTable qnte, OutputSequence ostream, int level, int step)
            throws TLException {

        // The element is closed right away unless the parent is the operation
        // section and there is at least one extension.
        boolean closeme = m_parentSection == 1
                || m_extensions.size() == 0;

        // With closeme true the element carries no children of its own beyond attributes.
        ostream.storeElement(step, Namespaces.WSDL_PREFIX, qnte.get(
                Namespaces.WSDL_URI, m_type == 0 ? WSDLConstants.INPUT_ELEMENT
                        : WSDLConstants.OUTPUT_ELEMENT), level, null, closeme);

        // Add the message attribute if started from the port type
        if (m_parentSection == 1) {

            // Builds "tns:" plus the message base name plus a suffix matching the rendering state.
            m_buffer.clear();
            m_buffer.append(WSDLConstants.TNS).append(':');
            if (m_type == 0) {
                // May trigger the operation to load both messages from the XQuery statement.
                m_buffer.append(m_operation.getRequestMessage().getMessageNameNoSuffix());
                // With no rendering state set, no suffix is appended and the bare message name is
                // used.
                if (m_currentRenderingState == WSDLPortTypeRenderingState.SOAP) {
                    m_buffer.append(WSDLConstants.SOAP_REQUEST_MSG_SUFFIX);
                } else if (m_currentRenderingState == WSDLPortTypeRenderingState.HTTPGET) {
                    m_buffer.append(WSDLConstants.HTTP_GET_REQUEST_MSG_SUFFIX);
                } else if (m_currentRenderingState == WSDLPortTypeRenderingState.HTTPPOST) {
                    m_buffer.append(WSDLConstants.HTTP_POST_REQUEST_MSG_SUFFIX);
                } else if (m_currentRenderingState == WSDLPortTypeRenderingState.HTTPPUT) {
                    m_buffer.append(WSDLConstants.HTTP_PUT_REQUEST_MSG_SUFFIX);
                } else if (m_currentRenderingState == WSDLPortTypeRenderingState.HTTPDELETE) {
                    m_buffer.append(WSDLConstants.HTTP_DELETE_REQUEST_MSG_SUFFIX);
                }
            } else {
                m_buffer.append(m_operation.getResponseMessage().getMessageNameNoSuffix());
                if (m_currentRenderingState == WSDLPortTypeRenderingState.SOAP) {
                    m_buffer.append(WSDLConstants.SOAP_RESPONSE_MSG_SUFFIX);
                } else if (m_currentRenderingState == WSDLPortTypeRenderingState.HTTPGET) {
                    m_buffer.append(WSDLConstants.HTTP_GET_RESPONSE_MSG_SUFFIX);
                } else if (m_currentRenderingState == WSDLPortTypeRenderingState.HTTPPOST) {
                    m_buffer.append(WSDLConstants.HTTP_POST_RESPONSE_MSG_SUFFIX);
                } else if (m_currentRenderingState == WSDLPortTypeRenderingState.HTTPPUT) {
                    m_buffer.append(WSDLConstants.HTTP_PUT_RESPONSE_MSG_SUFFIX);
                } else if (m_currentRenderingState == WSDLPortTypeRenderingState.HTTPDELETE) {
                    m_buffer.append(WSDLConstants.HTTP_DELETE_RESPONSE_MSG_SUFFIX);
                }
            }
            // The attribute is stored at the next step so the step count stays in line with the
            // output.
            ostream.storeAttribute(++step, null, qnte.get(null, WSDLConstants.MESSAGE_ATTRIBUTE),
                m_buffer, level + 1, null, null, true);
        }

        // Can not possibly have anything else but extensions as a sub element.
        if (m_parentSection == 2)
            step = renderExtensions(qnte, ostream, level + 1,++step);

        // Increment the step for caller so to render properly. The extra one
        // is for end_element.
        ++step;
        // One past the last stored item, counting the end element.
        return step;
    }
}
