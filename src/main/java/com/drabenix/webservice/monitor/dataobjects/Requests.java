/*
 * Holds two int counts, total and errors, each paired with a flag that records whether the count
 * has been set, so an unset count can be told apart from an explicit zero. Setters store a value
 * and raise its flag; getters return the raw value, which is 0 until set. XML marshalling,
 * unmarshalling, cloning and validation all go through Castor, which maps the two counts to
 * attributes as RequestsDescriptor describes. Both attributes are required there, so an instance
 * validates only after both setters have been called.
 */
package com.drabenix.webservice.monitor.dataobjects;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;

public class Requests implements java.io.Serializable {
    
    /**
     * Meaningful only while _has_total is true; a primitive int cannot hold null, so 0 alone would
     * not show that the count is absent.
     */
    private int _total;
    
    /**
     * keeps track of state for field: _total
     */
    private boolean _has_total;
    
    private int _errors;
    
    
    /**
     * keeps track of state for field: _errors
     */
    private boolean _has_errors;
    
    
    
    public Requests() {
        super();
    } //-- requests()
    
    
    /**
     * Copies by marshalling this object as SAX events straight into an unmarshaller's handler,
     * which builds a new Requests from them. The copy therefore holds only what the descriptor
     * writes, so an unset count stays unset in the copy. If marshalling throws, the exception is
     * printed, not rethrown, and the handler's object is returned as it stands.
     */
    public Object clone() {
        UnmarshalHandler unmarshalhandler = new Unmarshaller(this.getClass(), this.getClass().getClassLoader()).createHandler();
        try {
            this.marshal(unmarshalhandler);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return unmarshalhandler.getObject();
        
    } //-- clone()
    
    
    /**
     * Same round trip as clone(), but the unmarshaller loads classes through the given loader
     * instead of this class's own.
     */
    public Object clone(ClassLoader loader) {
        UnmarshalHandler unmarshalhandler = new Unmarshaller(this.getClass(), loader).createHandler();
        try {
            this.marshal(unmarshalhandler);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return unmarshalhandler.getObject();
        
    } //-- clone()
    
    
    /**
     * Flags are compared as well as values: a new instance and one after setTotal(0) both hold 0
     * but differ in _has_total, so they are not equal.
     */
    public boolean equals(Object obj) {
        if ( this == obj )
            return true;
        
        if (obj instanceof Requests) {
            
            Requests temp = (Requests)obj;
            if (this._total != temp._total)
                return false;
            if (this._has_total != temp._has_total)
                return false;
            if (this._errors != temp._errors)
                return false;
            if (this._has_errors != temp._has_errors)
                return false;
            return true;
        }
        return false;
    } //-- equals()
    
    
    public int getErrors() {
        return this._errors;
    } //-- getErrors()
    
    
    public int getTotal() {
        return this._total;
    } //-- getTotal()
    
    
    public boolean hasErrors() {
        return this._has_errors;
    } //-- hasErrors()
    
    
    public boolean hasTotal() {
        return this._has_total;
    } //-- hasTotal()
    
    
    /**
     * Only ValidationException becomes false; any other exception from validate reaches the
     * caller.
     */
    public boolean isValid() {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- isValid()
    
    
    public void marshal(java.io.Writer out)
    throws  org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, out);
    } //-- marshal(java.io.Writer)
    
    
    public void marshal(org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    } //-- marshal(org.xml.sax.ContentHandler)
    
    
    /**
     * No method lowers a flag again, so once a count is set it stays present for the life of the
     * object.
     */
    public void setErrors(int errors) {
        this._errors = errors;
        this._has_errors = true;
    } //-- setErrors(int)
    
    
    public void setTotal(int total) {
        this._total = total;
        this._has_total = true;
    } //-- setTotal(int)
    
    
    public static Requests unmarshalRequests(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (Requests) Unmarshaller.unmarshal(com.drabenix.webservice.monitor.dataobjects.Requests.class, reader);
    } //-- unmarshalRequests(java.io.Reader)
    
    
    /**
     * A fresh Validator checks this object against the field validators its descriptor registers,
     * throwing when a required count is unset.
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- validate()
    
    
}
