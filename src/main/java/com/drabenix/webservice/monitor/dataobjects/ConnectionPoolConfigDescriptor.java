/*
 * Tells Castor how ConnectionPoolConfig maps to XML: the ConnectionPoolConfig element, in the
 * namespace shared by the other descriptors here, with no attributes or child elements because the
 * constructor adds no field descriptors.
 */
package com.drabenix.webservice.monitor.dataobjects;

/**
 * Castor descriptor for ConnectionPoolConfig (element ConnectionPoolConfig).
 */
public class ConnectionPoolConfigDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
    /**
     * Never assigned, so getNameSpacePrefix returns null and this descriptor fixes no prefix.
     */
    private java.lang.String nsPrefix;
    private java.lang.String nsURI;
    private java.lang.String xmlName;
    /**
     * Never assigned; getIdentity returns null, so instances carry no identity field.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public ConnectionPoolConfigDescriptor() {
        super();
        nsURI = "http://www.vendor.example/product/namespaces/tig";
        xmlName = "ConnectionPoolConfig";
    } //-- com.drabenix.webservice.monitor.dataobjects.ConnectionPoolConfigDescriptor()

    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode()

    /**
     * No parent descriptor, so only the fields added here are described, and there are none.
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends()

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return this.identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity()

    public java.lang.Class getJavaClass() {
        return com.drabenix.webservice.monitor.dataobjects.ConnectionPoolConfig.class;
    } //-- java.lang.Class getJavaClass()

    public java.lang.String getNameSpacePrefix() {
        return this.nsPrefix;
    } //-- java.lang.String getNameSpacePrefix()

    public java.lang.String getNameSpaceURI() {
        return this.nsURI;
    } //-- java.lang.String getNameSpaceURI()

    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor serves as its own type validator; with no fields added it has no field
        // rules to check.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator()

    public java.lang.String getXMLName() {
        return this.xmlName;
    } //-- java.lang.String getXMLName()
}
