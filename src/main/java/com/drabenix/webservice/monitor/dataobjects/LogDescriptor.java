/*
 * Describes Log to Castor as the log element: a timestamp attribute and six child elements, in
 * this order: requests, response-time, input-bytes, output-bytes, input-rate and output-rate.
 * Every field gets an anonymous handler. Its getValue reads the Log getter, and its setValue casts
 * and calls the setter, wrapping any failure in IllegalStateException. The child handlers also
 * create the empty object that Castor fills from the nested element. The timestamp handler is
 * wrapped so the Date is converted to and from text. Every field has a validator with minOccurs 0,
 * so any of them may be missing.
 */
package com.drabenix.webservice.monitor.dataobjects;

/**
 * Castor descriptor that maps Log to the log element.
 */
public class LogDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
    private java.lang.String nsPrefix;
    private java.lang.String nsURI;
    private java.lang.String xmlName;
    /**
     * Never assigned, so getIdentity returns null.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public LogDescriptor() {
        super();
        nsURI = "http://www.vendor.example/product/namespaces/tig";
        xmlName = "log";
        // These locals are reused block by block; each block must attach its validator to desc
        // before the next block reassigns it.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.mapping.FieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        // Declares the content a sequence: child elements follow the order their descriptors are
        // added below, requests first and output-rate last. Reordering the blocks changes the
        // expected element order.
        setCompositorAsSequence();

        //-- _timestamp
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.util.Date.class, "_timestamp", "timestamp", org.exolab.castor.xml.NodeType.Attribute);
        // Tells Castor to treat the Date value as immutable, so a new value is assigned through
        // the handler rather than changed in place.
        desc.setImmutable(true);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                Log target = (Log) object;
                // An object field needs no has-flag: a null timestamp is simply returned as null.
                return target.getTimestamp();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    Log target = (Log) object;
                    // Unlike the InputRate handlers, there is no null check here, so a null value
                    // is stored and clears any earlier timestamp. A value that is not a Date
                    // raises ClassCastException, rethrown as IllegalStateException with only the
                    // original's text.
                    target.setTimestamp((java.util.Date) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // Returns null, since a Date attribute needs no instance created by the handler.
                return null;
            }
        };
        // Writes and reads the Date as an xs:dateTime lexical value.
        handler = new org.exolab.castor.xml.handlers.DateFieldHandler(handler);
        // The wrapper is what gets installed; the anonymous handler is reached only through it.
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _timestamp
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // minOccurs 0 and no setRequired call, so a log without a timestamp passes validation.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);

        //-- _requests
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.monitor.dataobjects.Requests.class, "_requests", "requests", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                Log target = (Log) object;
                // Returns null when no requests child was read or set.
                return target.getRequests();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    Log target = (Log) object;
                    // Receives the Requests object Castor built with newInstance and filled from
                    // the element.
                    target.setRequests((com.drabenix.webservice.monitor.dataobjects.Requests) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // Creates the empty Requests that Castor fills from the requests element's content
                // before handing it to setValue.
                return new com.drabenix.webservice.monitor.dataobjects.Requests();
            }
        };
        desc.setHandler(handler);
        // Qualifies the child element with the same namespace as log itself; the timestamp
        // attribute above gets none.
        desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _requests
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Optional: a log may lack requests, and getRequests then returns null.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);

        //-- _responseTime
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.monitor.dataobjects.ResponseTime.class, "_responseTime", "response-time", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                Log target = (Log) object;
                return target.getResponseTime();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    Log target = (Log) object;
                    target.setResponseTime((com.drabenix.webservice.monitor.dataobjects.ResponseTime) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // Each child handler builds its own type: a response-time element becomes a fresh
                // ResponseTime. The type named in the descriptor, the cast in setValue and this
                // instance must change together.
                return new com.drabenix.webservice.monitor.dataobjects.ResponseTime();
            }
        };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _responseTime
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Optional, like every child of log.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);

        //-- _inputBytes
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.monitor.dataobjects.InputBytes.class, "_inputBytes", "input-bytes", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                Log target = (Log) object;
                return target.getInputBytes();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    Log target = (Log) object;
                    target.setInputBytes((com.drabenix.webservice.monitor.dataobjects.InputBytes) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // A fresh InputBytes is made for each input-bytes element read; none is shared
                // between Log objects.
                return new com.drabenix.webservice.monitor.dataobjects.InputBytes();
            }
        };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _inputBytes
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // A missing input-bytes leaves getInputBytes returning null.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);

        //-- _outputBytes
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.monitor.dataobjects.OutputBytes.class, "_outputBytes", "output-bytes", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                Log target = (Log) object;
                return target.getOutputBytes();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    Log target = (Log) object;
                    target.setOutputBytes((com.drabenix.webservice.monitor.dataobjects.OutputBytes) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // Same pattern for output-bytes: an empty OutputBytes, filled by Castor, then
                // passed to setOutputBytes.
                return new com.drabenix.webservice.monitor.dataobjects.OutputBytes();
            }
        };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _outputBytes
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);

        //-- _inputRate
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.monitor.dataobjects.InputRate.class, "_inputRate", "input-rate", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                Log target = (Log) object;
                return target.getInputRate();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    Log target = (Log) object;
                    target.setInputRate((com.drabenix.webservice.monitor.dataobjects.InputRate) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // The InputRate built here is filled through the input-rate descriptor's handlers,
                // whose setters raise the has-flags for average, minimum and maximum.
                return new com.drabenix.webservice.monitor.dataobjects.InputRate();
            }
        };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _inputRate
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Optional here, although once an input-rate element is present, its own descriptor
        // requires its three attributes.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);

        //-- _outputRate
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.monitor.dataobjects.OutputRate.class, "_outputRate", "output-rate", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                Log target = (Log) object;
                return target.getOutputRate();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    Log target = (Log) object;
                    target.setOutputRate((com.drabenix.webservice.monitor.dataobjects.OutputRate) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // Last field of the sequence, so output-rate is expected after every other child
                // element.
                return new com.drabenix.webservice.monitor.dataobjects.OutputRate();
            }
        };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _outputRate
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Optional, so a log holding only a timestamp, or nothing at all, still passes these field
        // validators.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
    } //-- com.drabenix.webservice.monitor.dataobjects.LogDescriptor()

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
        // Castor uses this class to pair Log objects with this descriptor when writing and to
        // create them when reading the log element.
        return com.drabenix.webservice.monitor.dataobjects.Log.class;
    } //-- java.lang.Class getJavaClass()

    public java.lang.String getNameSpacePrefix() {
        // nsPrefix is never assigned, so this returns null.
        return this.nsPrefix;
    } //-- java.lang.String getNameSpacePrefix()

    public java.lang.String getNameSpaceURI() {
        return this.nsURI;
    } //-- java.lang.String getNameSpaceURI()

    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor is its own type validator, so validating a Log runs the seven field
        // validators set up in the constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator()

    public java.lang.String getXMLName() {
        return this.xmlName;
    } //-- java.lang.String getXMLName()
}
