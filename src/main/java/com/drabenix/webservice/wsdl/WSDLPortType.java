package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.framework.WebService;
import com.drabenix.webservice.framework.WebServiceOperation;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Renders WSDL for a Cool Web Service port type.
 *
 */
public class WSDLPortType extends WSDLElement {
    
    /**
     * Passed on to each operation for loading its XQuery statement.
     */
    private WebserverContext m_context;

    /** Operations of this port type, loaded on first use. */
    private List<WSDLOperation> m_operations;
    
    private WebService m_webservice;

    /**
     * Constructor.
     *
     * @param context
     *            webserver context that was used to produce the
     *            WebServiceMetadata object. It is passed on to the
     *            operations of this port type.
     * @param webservice
     *            WebService metadata object.
     */
    public WSDLPortType(WebserverContext context, WebService webservice) {
        assert context != null : "WSDLPortType::<init>: context is null.";
        assert webservice != null : "WSDLPortType::<init>: webservice is null.";
        m_context = context;
        m_webservice = webservice;
        generateName(m_webservice.getName(), WSDLConstants.PORT_TYPE_SUFFIX);
    }
    
    public CharArrayReference getPortNameNoSuffix() {
        return m_webservice.getName();
    }

    public boolean allowGetPortType() {
        return m_webservice.isAllowGetPortType();
    }

    public boolean allowPostPortType() {
        return m_webservice.isAllowPostPortType();
    }

    public boolean allowPutPortType() {
        return m_webservice.isAllowPutPortType();
    }

    public boolean allowDeletePortType() {
        return m_webservice.isAllowDeletePortType();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int render(QNameTable qnte, OutputSequence ostream, int level, int step)
            throws TLException {

        // Have to load up the operations if not already there.
        if (m_operations == null)
            loadOperations();
        
        //soap
        CharArrayReference name = m_name;
        // Steps are advanced before each port type so every block starts on a fresh step.
        ++step;
        // The SOAP port type is always rendered; the HTTP ones only when the web service allows
        // them.
        step = render(qnte, ostream, name, level, step, WSDLPortTypeRenderingState.SOAP);
        
        // One buffer is reused for each HTTP port type name; it is cleared before each reuse
        // except the first.
        UnsyncStringBuffer sb = new UnsyncStringBuffer();
        //get
        if (m_webservice.isAllowGetPortType()) {
            sb.append(m_webservice.getName());
            sb.append(WSDLConstants.GET_PORT_TYPE_SUFFIX);
            ++step;
            step = render(qnte, ostream, sb, level, step, WSDLPortTypeRenderingState.HTTPGET);
            
        }
        
        //post
        if (m_webservice.isAllowPostPortType()) {
            sb.clear();
            sb.append(m_webservice.getName());
            sb.append(WSDLConstants.POST_PORT_TYPE_SUFFIX);
            ++step;
            step = render(qnte, ostream, sb, level, step, WSDLPortTypeRenderingState.HTTPPOST);
        }

        //put
        if (m_webservice.isAllowPutPortType()) {
            sb.clear();
            sb.append(m_webservice.getName());
            sb.append(WSDLConstants.PUT_PORT_TYPE_SUFFIX);
            ++step;
            step = render(qnte, ostream, sb, level, step, WSDLPortTypeRenderingState.HTTPPUT);
        }
        
        //delete
        if (m_webservice.isAllowDeletePortType()) {
            sb.clear();
            sb.append(m_webservice.getName());
            sb.append(WSDLConstants.DELETE_PORT_TYPE_SUFFIX);
            ++step;
            step = render(qnte, ostream, sb, level, step, WSDLPortTypeRenderingState.HTTPDELETE);
        }
        
        // Increment the step for caller so to render properly. The extra one
        // is for end_element.
        ++step;
        return step;
    }

    /**
     * Renders one port type element holding every operation, each rendered in the given state.
     */
    public int render(QNameTable qnte, OutputSequence ostream,
        CharArrayReference portName, int level, int step,
        WSDLPortTypeRenderingState state)
        throws TLException {

        ++step;
        ostream.storeElement(step, Namespaces.WSDL_PREFIX, qnte.get(
                Namespaces.WSDL_URI, WSDLConstants.PORT_TYPE_ELEMENT), level,
                null, false);
        ++step;
        ostream.storeAttribute(step, null,
                qnte.get(null, WSDLConstants.NAME_ATTRIBUTE), portName,
                level + 1, null, null, true);
        // The state is set only for this call and reset to null so it does not leak into other
        // renders.
        for (WSDLOperation op : m_operations) {
            op.setCurrentRenderingState(state);
            step = op.render(qnte, ostream, level + 1, ++step);
            op.setCurrentRenderingState(null);
        }

        // Increment the step for caller so to render properly. The extra one
        // is for end_element.
        ++step;
        return step;
    }

    /**
     * Returns number of operations in this port type.
     *
     * @return number of loaded operations, 0 if not loaded yet
     */
    public int size() {
        // Does not trigger loading, so it reports 0 until render or getOperations has run.
        return m_operations == null ? 0 : m_operations.size();
    }

    /**
     * Returns iterator over operation for purposes of rendering the WSDL.
     *
     * @return iterator over the operations
     */
    public Iterator<WSDLOperation> getOperations() {
        // Loading here lets callers iterate operations before the port type has been rendered.
        if (m_operations == null)
            loadOperations();
        return m_operations.iterator();
    }

    public WebService getWebServiceContext() {
        return m_webservice;
    }

    /**
     * Loads up list of internal operations.
     */
    private void loadOperations() {
        // Called only when m_operations is null, so operations are created once in web service
        // order.
        m_operations = new ArrayList<WSDLOperation>();
        WSDLOperation wsdlOperation;
        for (WebServiceOperation webserviceOperation : m_webservice
                .getWebServiceOperations()) {
                // The web service name is passed as the namespace used in each operation's QName.
                wsdlOperation = new WSDLOperation(m_context, m_webservice.getName(),
                           webserviceOperation);
                // Access flags come from the web service port type flags, not from each operation.
                wsdlOperation.setAllowGetOperations(m_webservice.isAllowGetPortType());
                wsdlOperation.setAllowPostOperations(m_webservice.isAllowPostPortType());
                wsdlOperation.setAllowPutOperations(m_webservice.isAllowPutPortType());
                wsdlOperation.setAllowDeleteOperations(m_webservice.isAllowDeletePortType());
                m_operations.add(wsdlOperation);
        }
    }
}
