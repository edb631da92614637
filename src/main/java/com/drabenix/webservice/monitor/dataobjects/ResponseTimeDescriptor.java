/*
 * Describes ResponseTime to Castor: the element name "response-time", its namespace URI and three
 * required double attributes, average, minimum and maximum. Each attribute gets a field
 * descriptor, a handler that moves values between the XML and the object's getters and setters,
 * and a field validator. The constructor builds all three, so the descriptor is complete once
 * constructed and its getter methods only report fixed values. On the way out, a handler returns
 * null for an unset figure so the attribute is left out. On the way in, average="12.5" arrives as
 * a Double 12.5, goes to setAverage(12.5), and hasAverage then reports true.
 */
package com.drabenix.webservice.monitor.dataobjects;

public class ResponseTimeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
    
    
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private org.exolab.castor.xml.XMLFieldDescriptor identity;
    
    
    public ResponseTimeDescriptor() {
        super();
        xmlName = "response-time";
        nsURI = "http://www.vendor.example/product/namespaces/tig";
        
        //-- initialize attribute descriptors
        
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- _average
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Double.TYPE, "_average", "average", org.exolab.castor.xml.NodeType.Attribute);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue( Object object ) 
                    throws IllegalStateException
            {
                ResponseTime target = (ResponseTime) object;
                // Returning null for an unset figure keeps the marshaller from writing 0.0 for a
                // value that was never supplied.
                if(!target.hasAverage())
                    return null;
                return new Double(target.getAverage());
            }
            public void setValue( Object object, Object value) 
                    throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ResponseTime target = (ResponseTime) object;
                    // A null value is ignored, leaving the figure and its flag untouched; a
                    // non-Double value raises ClassCastException, which is rewrapped as
                    // IllegalStateException with only its message text.
                    if(value != null)
                        target.setAverage(((Double) value).doubleValue());
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // A primitive attribute has no child object to create, so no instance is offered.
            public Object newInstance( Object parent ) {
                return null;
            }
        } );
        desc.setRequired(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _average
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Required plus a minimum of one occurrence makes validation fail while hasAverage is
        // false; DoubleValidator with no bounds set accepts any double.
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.DoubleValidator typevalidator = new org.exolab.castor.xml.validators.DoubleValidator();
            fieldValidator.setValidator(typevalidator);
        }
        // desc still refers to the descriptor already added, so attaching the validator afterwards
        // still takes effect.
        desc.setValidator(fieldValidator);
        //-- _minimum
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Double.TYPE, "_minimum", "minimum", org.exolab.castor.xml.NodeType.Attribute);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue( Object object ) 
                    throws IllegalStateException
            {
                ResponseTime target = (ResponseTime) object;
                if(!target.hasMinimum())
                    return null;
                return new Double(target.getMinimum());
            }
            public void setValue( Object object, Object value) 
                    throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ResponseTime target = (ResponseTime) object;
                    // Same null and type rules as for average: null leaves the minimum unset,
                    // anything but a Double ends as IllegalStateException.
                    if(value != null)
                        target.setMinimum(((Double) value).doubleValue());
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return null;
            }
        } );
        desc.setRequired(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _minimum
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // An unset minimum fails validation just as an unset average does.
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.DoubleValidator typevalidator = new org.exolab.castor.xml.validators.DoubleValidator();
            fieldValidator.setValidator(typevalidator);
        }
        desc.setValidator(fieldValidator);
        //-- _maximum
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Double.TYPE, "_maximum", "maximum", org.exolab.castor.xml.NodeType.Attribute);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue( Object object ) 
                    throws IllegalStateException
            {
                ResponseTime target = (ResponseTime) object;
                if(!target.hasMaximum())
                    return null;
                return new Double(target.getMaximum());
            }
            public void setValue( Object object, Object value) 
                    throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ResponseTime target = (ResponseTime) object;
                    // Same null and type rules as for the other two setters.
                    if(value != null)
                        target.setMaximum(((Double) value).doubleValue());
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return null;
            }
        } );
        desc.setRequired(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _maximum
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // An unset maximum fails validation, so all three figures must be set for a ResponseTime
        // to validate.
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.DoubleValidator typevalidator = new org.exolab.castor.xml.validators.DoubleValidator();
            fieldValidator.setValidator(typevalidator);
        }
        desc.setValidator(fieldValidator);
    } //-- com.drabenix.webservice.monitor.dataobjects.ResponseTimeDescriptor()
    
    
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 
    
    /**
     * No parent descriptor: ResponseTime maps no inherited fields.
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 
    
    /**
     * identity is never assigned, so this returns null and the type has no identity field.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 
    
    public Class getJavaClass() {
        return com.drabenix.webservice.monitor.dataobjects.ResponseTime.class;
    } //-- java.lang.Class getJavaClass() 
    
    /**
     * nsPrefix is never assigned, so no namespace prefix is fixed.
     */
    public String getNameSpacePrefix() {
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 
    
    public String getNameSpaceURI() {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 
    
    /**
     * The descriptor serves as its own type validator, so validating a ResponseTime runs the three
     * field validators set up in the constructor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 
    
    public String getXMLName() {
        return xmlName;
    } //-- java.lang.String getXMLName() 
    
}
