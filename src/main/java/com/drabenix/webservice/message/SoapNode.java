package com.drabenix.webservice.message;

import com.drabenix.util.CharArrayReference;

/**
 * This class holds the SOAPAction field detail
 * in the incoming message.
 */
public class SoapNode {
    
    /**
     * Contains the soap action value
     */
    private CharArrayReference m_soapActionURI;
    
    /**
     * Constructor for SoapNode.
     */
    public SoapNode(CharArrayReference uri) {
        // Despite the class name, this stores the SOAPAction value of the incoming message. The
        // reference is kept as passed and may be null.
        super();
        this.m_soapActionURI = uri;
    }

    /**
     * Returns the soapActionURI.
     * @return CharArrayReference
     */
    public CharArrayReference getSoapActionURI() {
        return m_soapActionURI;
    }

    /**
     * Sets the soapActionURI.
     * @param soapActionURI The soapActionURI to set
     */
    public void setSoapActionURI(CharArrayReference soapActionURI) {
        m_soapActionURI = soapActionURI;
    }
}
