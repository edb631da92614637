/*
 * Builds the Castor mapping between OutputBytes and the output-bytes element. The constructor
 * registers one attribute descriptor each for average, minimum and maximum. Each pairs a handler
 * that moves a long between object and XML with a validator that requires the attribute and checks
 * it as a long. On writing, a handler reads a value only if its has-flag is set; on reading, it
 * stores the parsed value through the setter, which also raises that flag. The getters after the
 * constructor report the mapped class, element name and namespace.
 */
package com.drabenix.webservice.monitor.dataobjects;

/**
 * Castor descriptor that maps OutputBytes to the output-bytes element, with the three values as required attributes.
 */
public class OutputBytesDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
    /**
     * Not assigned in this class, so the prefix stays null.
     */
    private java.lang.String nsPrefix;
    private java.lang.String nsURI;
    private java.lang.String xmlName;
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public OutputBytesDescriptor() {
        super();
        nsURI = "http://www.vendor.example/product/namespaces/tig";
        xmlName = "output-bytes";
        // These three locals are reused for every field below. Each block must end with
        // desc.setValidator before desc is reassigned, or the validator would be attached to the
        // next field instead.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.mapping.FieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;

        //-- _average
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(long.class, "_average", "average", org.exolab.castor.xml.NodeType.Attribute);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                OutputBytes target = (OutputBytes) object;
                // An average that was never set yields null, so no attribute is written rather
                // than a default 0.
                if (!target.hasAverage()) {
                    return null;
                }
                // Handlers exchange Objects, so the primitive is boxed; e.g. an average of 42
                // becomes Long 42, written as average="42".
                return new java.lang.Long(target.getAverage());
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    OutputBytes target = (OutputBytes) object;
                    // A null value returns early and leaves both the field and its has-flag
                    // unchanged.
                    if (value == null) {
                        return;
                    }
                    // The cast expects the attribute text already converted to a Long; e.g.
                    // average="42" arrives as Long 42, and setAverage(42) also marks the field as
                    // set.
                    target.setAverage(((java.lang.Long) value).longValue());
                } catch (java.lang.Exception ex) {
                    // Any failure, including a ClassCastException from a non-Long value, is
                    // rethrown as IllegalStateException carrying only the original exception's
                    // text.
                    throw new IllegalStateException(ex.toString());
                }
            }

            // The attribute holds a primitive, so there is no child object to create.
            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        };
        desc.setHandler(handler);
        // Required, together with minOccurs 1 below, makes an absent average a validation error
        // rather than a silent omission.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _average
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.LongValidator typeValidator = new org.exolab.castor.xml.validators.LongValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        //-- _minimum
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(long.class, "_minimum", "minimum", org.exolab.castor.xml.NodeType.Attribute);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                OutputBytes target = (OutputBytes) object;
                // Same has-flag check as for average: an unset minimum writes no attribute.
                if (!target.hasMinimum()) {
                    return null;
                }
                return new java.lang.Long(target.getMinimum());
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    OutputBytes target = (OutputBytes) object;
                    if (value == null) {
                        return;
                    }
                    // Storing through setMinimum raises its has-flag, so a later getValue returns
                    // the same number.
                    target.setMinimum(((java.lang.Long) value).longValue());
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        };
        desc.setHandler(handler);
        // Minimum is required as well, so every valid element carries all three values.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _minimum
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.LongValidator typeValidator = new org.exolab.castor.xml.validators.LongValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        //-- _maximum
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(long.class, "_maximum", "maximum", org.exolab.castor.xml.NodeType.Attribute);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                OutputBytes target = (OutputBytes) object;
                // An unset maximum returns null and writes no attribute.
                if (!target.hasMaximum()) {
                    return null;
                }
                return new java.lang.Long(target.getMaximum());
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    OutputBytes target = (OutputBytes) object;
                    if (value == null) {
                        return;
                    }
                    // E.g. maximum="1024" reaches here as Long 1024 and is stored with its
                    // has-flag.
                    target.setMaximum(((java.lang.Long) value).longValue());
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        };
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _maximum
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.LongValidator typeValidator = new org.exolab.castor.xml.validators.LongValidator();
            fieldValidator.setValidator(typeValidator);
        }
        // Attaching this validator completes the third and last field; no field descriptors are
        // added after this.
        desc.setValidator(fieldValidator);
    } //-- com.drabenix.webservice.monitor.dataobjects.OutputBytesDescriptor()

    /**
     * No access mode is declared for this mapping.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode()

    /**
     * No parent descriptor, so the three attributes above are the whole mapping.
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends()

    /**
     * identity is never assigned, so this returns null.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return this.identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity()

    public java.lang.Class getJavaClass() {
        return com.drabenix.webservice.monitor.dataobjects.OutputBytes.class;
    } //-- java.lang.Class getJavaClass()

    public java.lang.String getNameSpacePrefix() {
        return this.nsPrefix;
    } //-- java.lang.String getNameSpacePrefix()

    public java.lang.String getNameSpaceURI() {
        return this.nsURI;
    } //-- java.lang.String getNameSpaceURI()

    /**
     * The descriptor is the class-level TypeValidator; the per-attribute checks are the
     * FieldValidators set in the constructor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator()

    public java.lang.String getXMLName() {
        return this.xmlName;
    } //-- java.lang.String getXMLName()
}
