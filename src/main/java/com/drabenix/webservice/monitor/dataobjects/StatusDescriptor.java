/*
 * Maps Status objects to and from the status element for Castor marshalling and unmarshalling. The
 * constructor builds one field descriptor per property, each with a handler that goes through the
 * Status getters and setters and a validator that sets how often the node may occur. The three
 * attributes hold strings and only webservice must be present. The start-time and log child
 * elements are optional, must come in that order, and live in the same namespace as status. The
 * getters at the end return the fixed values that Castor reads to match this descriptor to Status.
 */
package com.drabenix.webservice.monitor.dataobjects;

/**
 * Castor descriptor that maps Status to the status element, with webservice, retention and interval
 * as attributes and start-time and log as child elements.
 */
public class StatusDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
    /**
     * Never assigned, so getNameSpacePrefix returns null and no prefix is fixed for the status
     * element.
     */
    private java.lang.String nsPrefix;
    private java.lang.String nsURI;
    private java.lang.String xmlName;
    /**
     * Never assigned, so getIdentity returns null: Status has no identity field.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public StatusDescriptor() {
        super();
        // Only the status element gets this URI here; start-time and log set the same URI on their
        // own descriptors, while the three attribute descriptors set none.
        nsURI = "http://www.vendor.example/product/namespaces/tig";
        xmlName = "status";
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.mapping.FieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        // With a sequence compositor, child elements follow the order in which their descriptors
        // are added below: start-time, then log.
        setCompositorAsSequence();

        //-- _webservice
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_webservice", "webservice", org.exolab.castor.xml.NodeType.Attribute);
        // Marks the String value as immutable: a new value is set through the handler rather than
        // an existing one being changed in place.
        desc.setImmutable(true);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                Status target = (Status) object;
                return target.getWebservice();
            }

            // Any failure here, including a ClassCastException when the value is not a String,
            // comes back as an IllegalStateException that keeps only the original exception's
            // toString text.
            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    Status target = (Status) object;
                    target.setWebservice((java.lang.String) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            // Returns null because the String value comes from the attribute text, so there is no
            // empty child object to create first.
            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        };
        desc.setHandler(handler);
        // Required, together with minOccurs 1 below, means a status element without a webservice
        // attribute fails validation.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _webservice
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            // With preserve, spaces, tabs and line breaks in the attribute are kept as written, so
            // a value of " orders " keeps both spaces.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        //-- _retention
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_retention", "retention", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                Status target = (Status) object;
                return target.getRetention();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    Status target = (Status) object;
                    target.setRetention((java.lang.String) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        };
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _retention
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // minOccurs 0 makes retention optional; when the attribute is absent, setRetention is not
        // called.
        fieldValidator.setMinOccurs(0);
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        //-- _interval
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_interval", "interval", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                Status target = (Status) object;
                return target.getInterval();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    Status target = (Status) object;
                    target.setInterval((java.lang.String) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        };
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _interval
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        //-- _startTime
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.util.Date.class, "_startTime", "start-time", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                Status target = (Status) object;
                return target.getStartTime();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    Status target = (Status) object;
                    target.setStartTime((java.util.Date) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        };
        // Writes and reads the Date as an xs:dateTime lexical value.
        handler = new org.exolab.castor.xml.handlers.DateFieldHandler(handler);
        desc.setHandler(handler);
        // The child element gets the status namespace explicitly; without it, start-time would be
        // matched in no namespace.
        desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _startTime
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Only the occurrence is checked for start-time; there is no type validator, so the date
        // format is left to the DateFieldHandler.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);

        //-- _log
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.monitor.dataobjects.Log.class, "_log", "log", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                Status target = (Status) object;
                return target.getLog();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    Status target = (Status) object;
                    target.setLog((com.drabenix.webservice.monitor.dataobjects.Log) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // A new Log is created for each log element that is read, so no Log object is
                // shared between Status instances.
                return new com.drabenix.webservice.monitor.dataobjects.Log();
            }
        };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _log
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
    } //-- com.drabenix.webservice.monitor.dataobjects.StatusDescriptor()

    /**
     * Null leaves the access mode to Castor's default.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode()

    /**
     * No parent descriptor, so every Status field Castor maps is one of the five descriptors added
     * in the constructor.
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends()

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return this.identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity()

    /**
     * The class that the handlers above cast their target object to; a descriptor for any other
     * class would make those casts fail.
     */
    public java.lang.Class getJavaClass() {
        return com.drabenix.webservice.monitor.dataobjects.Status.class;
    } //-- java.lang.Class getJavaClass()

    public java.lang.String getNameSpacePrefix() {
        return this.nsPrefix;
    } //-- java.lang.String getNameSpacePrefix()

    public java.lang.String getNameSpaceURI() {
        return this.nsURI;
    } //-- java.lang.String getNameSpaceURI()

    /**
     * Returns the descriptor itself, so validating a Status runs the field validators attached in
     * the constructor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator()

    public java.lang.String getXMLName() {
        return this.xmlName;
    } //-- java.lang.String getXMLName()
}
