/*
 * Writes one wsdl:port element into an OutputSequence. The rendering state, which must be set
 * before render is called, chooses the port's name attribute and the binding it refers to: SOAP,
 * or the HTTP GET, POST, PUT or DELETE variant. The SOAP port name is built once, in the
 * constructor, from the context name and the port suffix. The HTTP names are assembled on each
 * call, in the inherited buffer, from the context name and a suffix for that method. After the
 * name, render writes the binding attribute and any extensions, then returns the next free step,
 * counting one extra for the end element.
 */
package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

/**
 * Renders WSDL for a Cool Web Service port.
 *
 */
public class WSDLPort extends WSDLElement {
    
    private WSDLBinding m_binding;
    /**
     * Kept so that the HTTP port names can be rebuilt at render time with suffixes other than the
     * one baked into m_name.
     */
    private CharArrayReference m_contextName;
    
    /**
     * Null until set; only the five listed states produce a name attribute and a non-empty binding
     * reference.
     */
    private WSDLPortTypeRenderingState m_wsdlPortTypeRenderingState;

    /**
     * Constructor.
     *
     * @param contextName
     *            name used to build the port names.
     * @param binding
     *            binding referenced by this port.
     */
    
    public WSDLPort(CharArrayReference contextName, WSDLBinding binding) {
        super(true);
        assert contextName != null : "WSDLPort::<init>: contextName is null.";
        assert binding != null : "WSDLPort::<init>: binding is null.";
        m_binding = binding;
        m_isExtensible = true;
        m_contextName = contextName;
        // Sets m_name, which is used only when the state is SOAP.
        generateName(contextName, WSDLConstants.PORT_SUFFIX);
    }

    public WSDLPortTypeRenderingState getWsdlPortTypeRenderingState() {
        return m_wsdlPortTypeRenderingState;
    }

    public void setWsdlPortTypeRenderingState(
            WSDLPortTypeRenderingState wsdlPortTypeRenderingState) {
        m_wsdlPortTypeRenderingState = wsdlPortTypeRenderingState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int render(QNameTable qnte, OutputSequence ostream, int level, int step)
            throws TLException {
        // The last argument marks the element as empty when no extensions will be nested under it.
        ostream.storeElement(step, Namespaces.WSDL_PREFIX, qnte.get(
                Namespaces.WSDL_URI, WSDLConstants.PORT_ELEMENT), level, null,
                m_extensions.size() == 0);
        if(m_wsdlPortTypeRenderingState == WSDLPortTypeRenderingState.SOAP){
            ostream.storeAttribute(++step, null,
                qnte.get(null, WSDLConstants.NAME_ATTRIBUTE), m_name,
                level + 1, null, null, true);
        } else if(m_wsdlPortTypeRenderingState == WSDLPortTypeRenderingState.HTTPGET){
            // The shared buffer is cleared first so that earlier content does not prefix the name,
            // which is the context name followed by GET_PORT_SUFFIX.
            m_buffer.clear();
            m_buffer.append(m_contextName);
            m_buffer.append(WSDLConstants.GET_PORT_SUFFIX);
            ostream.storeAttribute(++step, null,
                qnte.get(null, WSDLConstants.NAME_ATTRIBUTE), m_buffer,
                level + 1, null, null, true);
        } else if(m_wsdlPortTypeRenderingState == WSDLPortTypeRenderingState.HTTPPOST){
            m_buffer.clear();
            m_buffer.append(m_contextName);
            m_buffer.append(WSDLConstants.POST_PORT_SUFFIX);
            ostream.storeAttribute(++step, null,
                qnte.get(null, WSDLConstants.NAME_ATTRIBUTE), m_buffer,
                level + 1, null, null, true);
        } else if(m_wsdlPortTypeRenderingState == WSDLPortTypeRenderingState.HTTPPUT){
            m_buffer.clear();
            m_buffer.append(m_contextName);
            m_buffer.append(WSDLConstants.PUT_PORT_SUFFIX);
            ostream.storeAttribute(++step, null,
                qnte.get(null, WSDLConstants.NAME_ATTRIBUTE), m_buffer,
                level + 1, null, null, true);
        } else if(m_wsdlPortTypeRenderingState == WSDLPortTypeRenderingState.HTTPDELETE){
            m_buffer.clear();
            m_buffer.append(m_contextName);
            m_buffer.append(WSDLConstants.DELETE_PORT_SUFFIX);
            ostream.storeAttribute(++step, null,
                qnte.get(null, WSDLConstants.NAME_ATTRIBUTE), m_buffer,
                level + 1, null, null, true);
        }
        
        // Cleared again because it may still hold an HTTP port name built above.
        m_buffer.clear();
        if(m_wsdlPortTypeRenderingState == WSDLPortTypeRenderingState.SOAP){
            // The reference is TNS, then ':', then the binding name for the same variant as the
            // port name, so each port points at its matching binding.
            m_buffer.append(WSDLConstants.TNS).append(':').append(m_binding.getName());
        } else if(m_wsdlPortTypeRenderingState == WSDLPortTypeRenderingState.HTTPGET){
            m_buffer.append(WSDLConstants.TNS).append(':').append(m_binding.geHttpGetBindingName());
        } else if(m_wsdlPortTypeRenderingState == WSDLPortTypeRenderingState.HTTPPOST){
            m_buffer.append(WSDLConstants.TNS).append(':').append(m_binding.getHttpPostBindingName());
        } else if(m_wsdlPortTypeRenderingState == WSDLPortTypeRenderingState.HTTPPUT){
            m_buffer.append(WSDLConstants.TNS).append(':').append(m_binding.getHttpPutBindingName());
        } else if(m_wsdlPortTypeRenderingState == WSDLPortTypeRenderingState.HTTPDELETE){
            m_buffer.append(WSDLConstants.TNS).append(':').append(m_binding.getHttpDeleteBindingName());
        }
        ostream.storeAttribute(++step, null,
            qnte.get(null, WSDLConstants.BINDING_ATTRIBUTE), m_buffer,
            level + 1, null, null, true);

        // Extensions are nested one level deeper, starting at the step after the binding
        // attribute.
        step = renderExtensions(qnte, ostream, level + 1, ++step);
        // Increment the step for caller so to render properly. The extra one
        // is for end_element.

        ++step;
        // The returned step is one past the step renderExtensions returned, with that step
        // reserved for the end element.
        return step;
    }
}
