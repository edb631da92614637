/*
 * Lets Castor unmarshal the xml-security element into an XmlSecurity and marshal it back. It has
 * only a single, repeatable algorithms child element. While reading, the handler's newInstance
 * creates an Algorithms object for each algorithms element and setValue appends it to the list
 * through addAlgorithms. While writing, getValue returns the list as an array, and one element is
 * written per entry. No namespace URI is assigned, so the element and its children are in no
 * namespace.
 */
package com.drabenix.webservice.security.config;

/**
 * Castor descriptor that maps XmlSecurity to the xml-security element (no namespace).
 */
public class XmlSecurityDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
    private java.lang.String nsPrefix;
    /**
     * Never assigned, unlike in StatusDescriptor, so getNameSpaceURI returns null and xml-security
     * is matched in no namespace.
     */
    private java.lang.String nsURI;
    private java.lang.String xmlName;
    /**
     * Never assigned; getIdentity returns null.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public XmlSecurityDescriptor() {
        super();
        xmlName = "xml-security";
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.mapping.FieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        setCompositorAsSequence();

        //-- _algorithmsList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.security.config.Algorithms.class, "_algorithmsList", "algorithms", org.exolab.castor.xml.NodeType.Element);
        // The handler reads the whole array but writes one item at a time.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                XmlSecurity target = (XmlSecurity) object;
                // A new array on each call, in list order; an empty list gives an array of length
                // 0.
                return target.getAlgorithms();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    XmlSecurity target = (XmlSecurity) object;
                    // setValue adds rather than replaces: three algorithms elements give three
                    // calls and a list of size three, in document order.
                    target.addAlgorithms((com.drabenix.webservice.security.config.Algorithms) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // A new Algorithms object is created for each algorithms element; Castor fills it
                // before passing it to setValue.
                return new com.drabenix.webservice.security.config.Algorithms();
            }
        };
        desc.setHandler(handler);
        // Multivalued tells Castor to call setValue once per element and to write each item of the
        // array from getValue.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        //-- validation code for: _algorithmsList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // minOccurs 0 allows an xml-security element with no algorithms; no maximum is set.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
    } //-- com.drabenix.webservice.security.config.XmlSecurityDescriptor()

    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode()

    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends()

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return this.identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity()

    public java.lang.Class getJavaClass() {
        return com.drabenix.webservice.security.config.XmlSecurity.class;
    } //-- java.lang.Class getJavaClass()

    public java.lang.String getNameSpacePrefix() {
        return this.nsPrefix;
    } //-- java.lang.String getNameSpacePrefix()

    public java.lang.String getNameSpaceURI() {
        return this.nsURI;
    } //-- java.lang.String getNameSpaceURI()

    public org.exolab.castor.xml.TypeValidator getValidator() {
        // Returns the descriptor itself, so validation checks the algorithms field against its
        // FieldValidator.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator()

    public java.lang.String getXMLName() {
        return this.xmlName;
    } //-- java.lang.String getXMLName()
}
