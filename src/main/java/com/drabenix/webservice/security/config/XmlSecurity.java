package com.drabenix.webservice.security.config;

/**
 * Castor data object for the xml-security element of xml-security.xml: one algorithms element per type.
 */
public class XmlSecurity implements java.io.Serializable {
    /**
     * This is a raw list that only addAlgorithms fills. Entries keep document order, and
     * duplicates are kept.
     */
    private java.util.ArrayList _algorithmsList;

    public XmlSecurity() {
        super();
        // The list starts empty, so getAlgorithms returns an empty array rather than null when
        // there are no algorithms elements.
        _algorithmsList = new java.util.ArrayList();
    } //-- XmlSecurity()

    /**
     * Appends one algorithms entry; the list keeps document order.
     */
    public void addAlgorithms(com.drabenix.webservice.security.config.Algorithms vAlgorithms) {
        _algorithmsList.add(vAlgorithms);
    } //-- void addAlgorithms(com.drabenix.webservice.security.config.Algorithms)

    /**
     * Returns the entries in a new array; the descriptor marshals from it.
     */
    public com.drabenix.webservice.security.config.Algorithms[] getAlgorithms() {
        // Changes to the returned array do not reach the list.
        return (com.drabenix.webservice.security.config.Algorithms[]) _algorithmsList.toArray(new com.drabenix.webservice.security.config.Algorithms[_algorithmsList.size()]);
    } //-- com.drabenix.webservice.security.config.Algorithms[] getAlgorithms()

    /**
     * Reads one xml-security element from the reader through XmlSecurityDescriptor.
     */
    public static XmlSecurity unmarshalXmlSecurity(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (XmlSecurity) org.exolab.castor.xml.Unmarshaller.unmarshal(com.drabenix.webservice.security.config.XmlSecurity.class, reader);
    } //-- XmlSecurity unmarshalXmlSecurity(java.io.Reader)

    /**
     * Enumerates the algorithms entries in document order.
     */
    public java.util.Enumeration enumerateAlgorithms() {
        // The enumeration wraps a live iterator, so adding entries while enumerating makes it
        // fail.
        return new org.exolab.castor.util.IteratorEnumeration(_algorithmsList.iterator());
    } //-- java.util.Enumeration enumerateAlgorithms()
}
