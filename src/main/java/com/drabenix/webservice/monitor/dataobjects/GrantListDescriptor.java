package com.drabenix.webservice.monitor.dataobjects;

/**
 * Class GrantListDescriptor.
 * 
 */
public class GrantListDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field nsPrefix
     */
    private java.lang.String nsPrefix;

    /**
     * Field nsURI
     */
    private java.lang.String nsURI;

    /**
     * Field xmlName
     */
    private java.lang.String xmlName;

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public GrantListDescriptor() {
        super();
        // Namespace the GrantList element is read and written in; the grant child below uses the
        // same URI.
        nsURI = "http://www.vendor.example/product/namespaces/tig";
        xmlName = "GrantList";
        
        // Child elements are matched as an ordered sequence.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  temp;
        org.exolab.castor.xml.FieldValidator      fieldValidator;
        // No identity field, so GrantList objects are not looked up or referenced by id.
        this.identity = null;
        
        //-- _grantList
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl( com.drabenix.webservice.monitor.dataobjects.Grant.class, "_grantList", "grant", org.exolab.castor.xml.NodeType.Element);
        // The handler connects Castor to the GrantList accessors, so the private list is never
        // reached by reflection.
        temp.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                GrantList target = (GrantList) object;
                // On marshal the whole array is returned, and Castor writes one grant element per
                // entry.
                return target.getGrant();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    GrantList target = (GrantList) object;
                    // On unmarshal this runs once per grant element and appends, which keeps
                    // document order.
                    target.addGrant( (Grant) value);
                } catch (Exception ex) {
                    // Any failure, such as a value of the wrong type, is rethrown keeping only the
                    // original exception's text.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Castor fills this new Grant from the element and then passes it to setValue.
                return new Grant();
            }
        } );
        temp.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
        // Allows repeated grant elements under one GrantList.
        temp.setMultivalued(true);
        addFieldDescriptor(temp);
        
        //-- validation code for: _grantList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Zero grant elements are allowed, and no maximum is set.
        fieldValidator.setMinOccurs(0);
        temp.setValidator(fieldValidator);
    } //-- com.drabenix.webservice.monitor.dataobjects.GrantListDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        // Null means no access mode is specified for this class.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends.
     * 
     * @return the extends value of this class.
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends()
    {
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity.
     * 
     * @return the identity field for this class.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        return this.identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Class for this class descriptor.
     */
    public java.lang.Class getJavaClass()
    {
        return com.drabenix.webservice.monitor.dataobjects.GrantList.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix of this descriptor instance.
     */
    public java.lang.String getNameSpacePrefix()
    {
        return this.nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI of this descriptor instance.
     */
    public java.lang.String getNameSpaceURI()
    {
        return this.nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // This descriptor serves as its own type validator.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName()
    {
        return this.xmlName;
    } //-- java.lang.String getXMLName() 

}
