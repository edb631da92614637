/*
 * Tells Castor how InputBytes maps to the XML element "input-bytes" in the tig namespace, which
 * carries three long attributes: average, minimum and maximum. The constructor builds one field
 * descriptor per attribute. Each has a handler that reads through the has-flag and getter of
 * InputBytes and writes through its setter, plus a validator that requires exactly one long value.
 * InputBytes relies on this mapping when it is marshalled, unmarshalled, cloned or validated
 * through Castor.
 */
package com.drabenix.webservice.monitor.dataobjects;

/**
 * Class InputBytesDescriptor.
 * 
 */
public class InputBytesDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public InputBytesDescriptor() {
        super();
        // Only the element gets this namespace URI; unlike the element fields of the list
        // descriptors, no namespace is set on these attribute descriptors.
        nsURI = "http://www.vendor.example/product/namespaces/tig";
        xmlName = "input-bytes";
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  temp;
        org.exolab.castor.xml.FieldValidator      fieldValidator;
        // No identity field is defined, so getIdentity returns null.
        this.identity = null;
        
        //-- _average
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl( long.class, "_average", "average", org.exolab.castor.xml.NodeType.Attribute);
        temp.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                InputBytes target = (InputBytes) object;
                // Returning null for an unset value, rather than the default 0, keeps an unset
                // attribute apart from a real 0. Because the field is marked required, validation
                // then reports it as missing.
                if (!target.hasAverage()) { return null; }
                return new Long(target.getAverage());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    InputBytes target = (InputBytes) object;
                    // A null value is ignored, so _has_average stays false and the object looks as
                    // if the attribute never appeared.
                    if (value == null) { return; }
                    target.setAverage( ((Long) value).longValue());
                } catch (Exception ex) {
                    // Any failure here, such as a value that is not a Long, is rethrown as
                    // IllegalStateException. Only the message text of the cause is kept, not its
                    // stack trace.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // A primitive long has no object to build, so no instance is offered and the
                // unmarshaller supplies the converted value itself.
                return null;
            }
        } );
        // The required flag and minOccurs of 1 together make an InputBytes without average fail
        // validate() and return false from isValid().
        temp.setRequired(true);
        addFieldDescriptor(temp);
        
        //-- validation code for: _average
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        org.exolab.castor.xml.validators.LongValidator longValidator;
        longValidator = new org.exolab.castor.xml.validators.LongValidator();
        // No minimum or maximum is set on this LongValidator, so the value is checked only as a
        // long.
        fieldValidator.setValidator(longValidator);
        temp.setValidator(fieldValidator);
        
        //-- _minimum
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl( long.class, "_minimum", "minimum", org.exolab.castor.xml.NodeType.Attribute);
        temp.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                InputBytes target = (InputBytes) object;
                if (!target.hasMinimum()) { return null; }
                return new Long(target.getMinimum());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    InputBytes target = (InputBytes) object;
                    if (value == null) { return; }
                    target.setMinimum( ((Long) value).longValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        temp.setRequired(true);
        addFieldDescriptor(temp);
        
        //-- validation code for: _minimum
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        // A new variable name is needed because all three validators are declared in the same
        // constructor scope.
        org.exolab.castor.xml.validators.LongValidator longValidator2;
        longValidator2 = new org.exolab.castor.xml.validators.LongValidator();
        fieldValidator.setValidator(longValidator2);
        temp.setValidator(fieldValidator);
        
        //-- _maximum
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl( long.class, "_maximum", "maximum", org.exolab.castor.xml.NodeType.Attribute);
        temp.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                InputBytes target = (InputBytes) object;
                if (!target.hasMaximum()) { return null; }
                return new Long(target.getMaximum());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    InputBytes target = (InputBytes) object;
                    if (value == null) { return; }
                    target.setMaximum( ((Long) value).longValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        temp.setRequired(true);
        addFieldDescriptor(temp);
        
        //-- validation code for: _maximum
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        org.exolab.castor.xml.validators.LongValidator longValidator3;
        longValidator3 = new org.exolab.castor.xml.validators.LongValidator();
        fieldValidator.setValidator(longValidator3);
        temp.setValidator(fieldValidator);
    } //-- com.drabenix.webservice.monitor.dataobjects.InputBytesDescriptor()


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
        // No access mode is given; this getter returns null.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends.
     * 
     * @return the extends value of this class.
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends()
    {
        // InputBytes is described as having no parent type descriptor, so no inherited fields are
        // merged in.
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
        // Ties this descriptor to InputBytes; each handler casts its object argument to this
        // class.
        return com.drabenix.webservice.monitor.dataobjects.InputBytes.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix of this descriptor instance.
     */
    public java.lang.String getNameSpacePrefix()
    {
        // nsPrefix is never assigned, so this returns null and no prefix is fixed by the
        // descriptor.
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
        // The descriptor acts as its own type validator, which XMLClassDescriptorImpl allows.
        // Validating an InputBytes therefore runs the three field validators registered in the
        // constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName()
    {
        // Returns "input-bytes", the element name used when reading and writing this object.
        return this.xmlName;
    } //-- java.lang.String getXMLName() 

}
