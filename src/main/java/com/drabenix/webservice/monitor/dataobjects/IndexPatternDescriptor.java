package com.drabenix.webservice.monitor.dataobjects;

/**
 * Class IndexPatternDescriptor.
 * 
 */
public class IndexPatternDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public IndexPatternDescriptor() {
        super();
        // Namespace of the index-pattern element; the pattern child below uses the same URI.
        nsURI = "http://www.vendor.example/product/namespaces/tig";
        xmlName = "index-pattern";
        
        // Child elements are matched as an ordered sequence.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  temp;
        org.exolab.castor.xml.FieldValidator      fieldValidator;
        // No identity field, so IndexPattern objects are not referenced by id.
        this.identity = null;
        
        //-- _patternList
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl( com.drabenix.webservice.monitor.dataobjects.PatternType.class, "_patternList", "pattern", org.exolab.castor.xml.NodeType.Element);
        // The handler connects Castor to the IndexPattern accessors instead of reaching the
        // private list directly.
        temp.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                IndexPattern target = (IndexPattern) object;
                // On marshal the whole array is returned, and one pattern element is written per
                // entry.
                return target.getPattern();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    IndexPattern target = (IndexPattern) object;
                    // On unmarshal this runs once per pattern element and appends, which keeps
                    // document order.
                    target.addPattern( (PatternType) value);
                } catch (Exception ex) {
                    // Any failure, such as a value of the wrong type, is rethrown keeping only the
                    // original exception's text.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Castor fills this new PatternType from the element and then passes it to
                // setValue.
                return new PatternType();
            }
        } );
        temp.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
        // Allows repeated pattern elements under one index-pattern.
        temp.setMultivalued(true);
        addFieldDescriptor(temp);
        
        //-- validation code for: _patternList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Zero pattern elements are allowed, and no maximum is set.
        fieldValidator.setMinOccurs(0);
        temp.setValidator(fieldValidator);
    } //-- com.drabenix.webservice.monitor.dataobjects.IndexPatternDescriptor()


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
        return com.drabenix.webservice.monitor.dataobjects.IndexPattern.class;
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
