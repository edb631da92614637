/*
 * Holds three double timing figures, average, minimum and maximum, each paired with a flag that
 * records whether its setter has been called, so an unset figure differs from an explicit 0.0.
 * Setters store a value and raise its flag; getters return the raw value, which is 0.0 until set.
 * Castor marshals, unmarshals, clones and validates the object following ResponseTimeDescriptor,
 * where all three figures are required attributes. Validation therefore passes only after all
 * three setters have run. The figures are not checked against each other: a minimum above the
 * maximum is stored as given.
 */
package com.drabenix.webservice.monitor.dataobjects;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;

public class ResponseTime implements java.io.Serializable {
    
    /**
     * Meaningful only while _has_average is true; the same pairing holds for minimum and maximum
     * below.
     */
    private double _average;
    
    /**
     * keeps track of state for field: _average
     */
    private boolean _has_average;
    
    private double _minimum;
    
    /**
     * keeps track of state for field: _minimum
     */
    private boolean _has_minimum;
    
    private double _maximum;
    
    /**
     * keeps track of state for field: _maximum
     */
    private boolean _has_maximum;
    
    
    
    public ResponseTime() {
        super();
    } //-- response-time()
    
    
    /**
     * Copies by marshalling this object into an unmarshaller's SAX handler, which rebuilds a new
     * ResponseTime from the events, so unset figures stay unset. A marshalling exception is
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
     * Same round trip as clone(), with classes loaded through the given loader.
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
     * Values are compared with !=, so two objects whose averages are both NaN are unequal, while
     * 0.0 and -0.0 count as equal. Flags are compared too, so an unset figure and one set to 0.0
     * differ.
     */
    public boolean equals(Object obj) {
        if ( this == obj )
            return true;
        
        if (obj instanceof ResponseTime) {
            
            ResponseTime temp = (ResponseTime)obj;
            if (this._average != temp._average)
                return false;
            if (this._has_average != temp._has_average)
                return false;
            if (this._minimum != temp._minimum)
                return false;
            if (this._has_minimum != temp._has_minimum)
                return false;
            if (this._maximum != temp._maximum)
                return false;
            if (this._has_maximum != temp._has_maximum)
                return false;
            return true;
        }
        return false;
    } //-- equals()
    
    
    public double getAverage() {
        return this._average;
    } //-- getAverage()
    
    
    public double getMaximum() {
        return this._maximum;
    } //-- getMaximum()
    
    
    public double getMinimum() {
        return this._minimum;
    } //-- getMinimum()
    
    
    public boolean hasAverage() {
        return this._has_average;
    } //-- hasAverage()
    
    
    public boolean hasMaximum() {
        return this._has_maximum;
    } //-- hasMaximum()
    
    
    public boolean hasMinimum() {
        return this._has_minimum;
    } //-- hasMinimum()
    
    
    /**
     * Only ValidationException becomes false; other exceptions from validate reach the caller.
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
     * Each setter raises its flag and nothing lowers it again, so a figure once set stays present.
     */
    public void setAverage(double average) {
        this._average = average;
        this._has_average = true;
    } //-- setAverage(double)
    
    
    public void setMaximum(double maximum) {
        this._maximum = maximum;
        this._has_maximum = true;
    } //-- setMaximum(double)
    
    
    public void setMinimum(double minimum) {
        this._minimum = minimum;
        this._has_minimum = true;
    } //-- setMinimum(double)
    
    
    public static ResponseTime unmarshalResponseTime(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (ResponseTime) Unmarshaller.unmarshal(com.drabenix.webservice.monitor.dataobjects.ResponseTime.class, reader);
    } //-- unmarshalResponseTime(java.io.Reader)
    
    
    /**
     * A fresh Validator checks the three required figures through the descriptor; any unset one
     * makes it throw.
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- validate()
    
    
}
