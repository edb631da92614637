package com.drabenix.webservice.monitor.dataobjects;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Class InputBytes.
 * 
 */
public class InputBytes implements java.io.Serializable {


    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _average
     */
    private long _average;

    /**
     * keeps track of state for field: _average
     */
    private boolean _has_average;

    /**
     * Field _minimum
     */
    private long _minimum;

    /**
     * keeps track of state for field: _minimum
     */
    private boolean _has_minimum;

    /**
     * Field _maximum
     */
    private long _maximum;

    /**
     * keeps track of state for field: _maximum
     */
    private boolean _has_maximum;


    //----------------/
    //- Constructors -/
    //----------------/

    public InputBytes() {
        // All three values start at 0 with their has-flags false. The descriptor marks every
        // attribute required, so a fresh instance fails validate().
        super();
    }


    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method clone.
     * 
     * @return a clone of this instance
     */
    public java.lang.Object clone() 
    {
        // Copies by marshalling into an unmarshal handler. The attributes must be writable,
        // because unset values are left out of the output.
        UnmarshalHandler handler = new Unmarshaller(this.getClass(), this.getClass().getClassLoader()).createHandler();
        try {
            this.marshal( handler );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return handler.getObject();
    } //-- java.lang.Object clone() 

    /**
     * Method clone.
     * 
     * @param loader a ClassLoader to use during unmarshalling
     * @return a deep clone of this object
     */
    public java.lang.Object clone(java.lang.ClassLoader loader) 
    {
        // Same round trip as clone(), with classes resolved through the given loader.
        UnmarshalHandler handler = new Unmarshaller(this.getClass(), loader).createHandler();
        try {
            this.marshal( handler );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return handler.getObject();
    } //-- java.lang.Object clone(java.lang.ClassLoader) 

    /**
     * Method equals.
     * 
     * @param obj
     * @return true if the objects are equal.
     */
    public boolean equals(java.lang.Object obj)
    {
        if ( this == obj )
            return true;
        
        if (obj instanceof InputBytes) {
        
            InputBytes temp = (InputBytes)obj;
            // Both each value and its has-flag are compared, so a field never set (0, flag false)
            // differs from one explicitly set to 0.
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
    } //-- boolean equals(java.lang.Object) 

    /**
     * Returns the value of field 'average'.
     * 
     * @return the value of field 'Average'.
     */
    public long getAverage()
    {
        // Returns 0 when never set; use hasAverage to tell that apart from a real 0.
        return this._average;
    } //-- long getAverage() 

    /**
     * Returns the value of field 'maximum'.
     * 
     * @return the value of field 'Maximum'.
     */
    public long getMaximum()
    {
        // Returns 0 when never set; check hasMaximum first.
        return this._maximum;
    } //-- long getMaximum() 

    /**
     * Returns the value of field 'minimum'.
     * 
     * @return the value of field 'Minimum'.
     */
    public long getMinimum()
    {
        // Returns 0 when never set; check hasMinimum first.
        return this._minimum;
    } //-- long getMinimum() 

    /**
     * Method hasAverage.
     * 
     * @return true if field 'average' has been set
     */
    public boolean hasAverage()
    {
        return this._has_average;
    } //-- boolean hasAverage() 

    /**
     * Method hasMaximum.
     * 
     * @return true if field 'maximum' has been set
     */
    public boolean hasMaximum()
    {
        return this._has_maximum;
    } //-- boolean hasMaximum() 

    /**
     * Method hasMinimum.
     * 
     * @return true if field 'minimum' has been set
     */
    public boolean hasMinimum()
    {
        return this._has_minimum;
    } //-- boolean hasMinimum() 

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid()
    {
        try {
            // Only a ValidationException becomes false, for example when one of the required
            // attributes was never set.
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Sets the value of field 'average'.
     * 
     * @param average the value of field 'average'.
     */
    public void setAverage(long average)
    {
        this._average = average;
        // Marks the value present. No shown method clears the flag again, so a set field stays set
        // for the life of the object.
        this._has_average = true;
    } //-- void setAverage(long) 

    /**
     * Sets the value of field 'maximum'.
     * 
     * @param maximum the value of field 'maximum'.
     */
    public void setMaximum(long maximum)
    {
        this._maximum = maximum;
        // Marks the value present; only a new instance brings back the unset state.
        this._has_maximum = true;
    } //-- void setMaximum(long) 

    /**
     * Sets the value of field 'minimum'.
     * 
     * @param minimum the value of field 'minimum'.
     */
    public void setMinimum(long minimum)
    {
        this._minimum = minimum;
        // Marks the value present; only a new instance brings back the unset state.
        this._has_minimum = true;
    } //-- void setMinimum(long) 

    /**
     * Method unmarshalInputBytes.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled InputBytes
     */
    public static InputBytes unmarshalInputBytes(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Unmarshal fails validation if any of average, minimum or maximum is missing from the
        // element.
        return (InputBytes) Unmarshaller.unmarshal(InputBytes.class, reader);
    } //-- InputBytes unmarshalInputBytes(java.io.Reader) 

    /**
     * Method validate.
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        // Requires all three attributes to be set and to hold long values.
        validator.validate(this);
    } //-- void validate() 

}
