/*
 * Describes Requests to Castor: the element name, its namespace URI and two required int
 * attributes, total and errors, each bound through a handler that calls the object's getters,
 * setters and presence checks. The constructor builds every field descriptor, so an instance is
 * complete once constructed and the getter methods only report fixed values. On marshalling, a
 * handler returns null for an unset count so no attribute is written. On unmarshalling, a parsed
 * value arrives boxed as an Integer and goes to the matching setter, which also raises the
 * presence flag.
 */
package com.drabenix.webservice.monitor.dataobjects;

public class RequestsDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
    
    
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private org.exolab.castor.xml.XMLFieldDescriptor identity;
    
    
    public RequestsDescriptor() {
        super();
        xmlName = "requests";
        nsURI = "http://www.vendor.example/product/namespaces/tig";
        
        //-- initialize attribute descriptors
        
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- _total
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_total", "total", org.exolab.castor.xml.NodeType.Attribute);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue( Object object ) 
                    throws IllegalStateException
            {
                Requests target = (Requests) object;
                // Returning null for an unset count lets the marshaller skip the attribute instead
                // of writing a misleading 0.
                if(!target.hasTotal())
                    return null;
                return new Integer(target.getTotal());
            }
            public void setValue( Object object, Object value) 
                    throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Requests target = (Requests) object;
                    // A null value is ignored, leaving the count and its flag untouched; a value
                    // that is not an Integer raises ClassCastException, which is rewrapped as
                    // IllegalStateException carrying only its message text.
                    if(value != null)
                        target.setTotal(((Integer) value).intValue());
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
        
        //-- validation code for: _total
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Required plus a minimum of one occurrence makes validation fail whenever hasTotal is
        // false; IntValidator with no bounds set accepts any int.
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.IntValidator typevalidator = new org.exolab.castor.xml.validators.IntValidator();
            fieldValidator.setValidator(typevalidator);
        }
        // desc still refers to the descriptor just added, so attaching the validator after
        // addFieldDescriptor still takes effect.
        desc.setValidator(fieldValidator);
        //-- _errors
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_errors", "errors", org.exolab.castor.xml.NodeType.Attribute);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue( Object object ) 
                    throws IllegalStateException
            {
                Requests target = (Requests) object;
                if(!target.hasErrors())
                    return null;
                return new Integer(target.getErrors());
            }
            public void setValue( Object object, Object value) 
                    throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Requests target = (Requests) object;
                    if(value != null)
                        target.setErrors(((Integer) value).intValue());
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
        
        //-- validation code for: _errors
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // As with total, an unset errors count fails validation.
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.IntValidator typevalidator = new org.exolab.castor.xml.validators.IntValidator();
            fieldValidator.setValidator(typevalidator);
        }
        desc.setValidator(fieldValidator);
    } //-- com.drabenix.webservice.monitor.dataobjects.RequestsDescriptor()
    
    
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 
    
    /**
     * No parent descriptor: Requests maps no inherited fields.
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
        return com.drabenix.webservice.monitor.dataobjects.Requests.class;
    } //-- java.lang.Class getJavaClass() 
    
    /**
     * nsPrefix is never assigned, so no prefix is fixed for the namespace.
     */
    public String getNameSpacePrefix() {
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 
    
    public String getNameSpaceURI() {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 
    
    /**
     * The descriptor serves as its own type validator, so validating a Requests runs the field
     * validators set up in the constructor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 
    
    public String getXMLName() {
        return xmlName;
    } //-- java.lang.String getXMLName() 
    
}
