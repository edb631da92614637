package com.drabenix.webservice.security.config;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Castor-bound configuration entry with a name and a URI. Both are required attributes per
 * AlgorithmDescriptor.
 */
public class Algorithm implements java.io.Serializable {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String _name;

    private java.lang.String _uri;


    //----------------/
    //- Constructors -/
    //----------------/

    public Algorithm() {
        super();
    }


    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method clone
     */
    public java.lang.Object clone()
    {

        // Deep copy made by marshalling this object into a Castor unmarshal handler rather than by
        // copying fields.
        Class clazz = this.getClass();
        Unmarshaller unmar = new Unmarshaller(clazz, clazz.getClassLoader());
        UnmarshalHandler handler = unmar.createHandler();
        try {
            this.marshal(handler);
        }
        catch (java.lang.Exception e) {
            // Marshal errors are only printed, so the result may be null or partially filled.
            e.printStackTrace();
        }
        return handler.getObject();

    } //-- java.lang.Object clone()

    /**
     * Method clone
     */
    public java.lang.Object clone(java.lang.ClassLoader loader)
    {

        // Same as clone(), but the copy's class is resolved through the given loader.
        Unmarshaller unmar = new Unmarshaller(this.getClass(), loader);
        UnmarshalHandler handler = unmar.createHandler();
        try {
            this.marshal(handler);
        }
        catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        return handler.getObject();

    } //-- java.lang.Object clone(java.lang.ClassLoader)

    /**
     * Method equals
     */
    public boolean equals(java.lang.Object obj)
    {
        // Two instances are equal when name and uri are both equal, with null matching only null.
        if ( this == obj )
            return true;
        
        if ( obj instanceof Algorithm) {
        
            Algorithm temp = (Algorithm)obj;
            if (this._name != null) {
                if (temp._name == null) return false;
                else if (!(this._name.equals(temp._name))) 
                    return false;
            }
            else if (temp._name != null)
                return false;
            if (this._uri != null) {
                if (temp._uri == null) return false;
                else if (!(this._uri.equals(temp._uri))) 
                    return false;
            }
            else if (temp._uri != null)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Returns the value of field 'name'.
     * 
     * @return the value of field 'name'.
     */
    public java.lang.String getName()
    {
        return this._name;
    } //-- java.lang.String getName() 

    /**
     * Returns the value of field 'uri'.
     * 
     * @return the value of field 'uri'.
     */
    public java.lang.String getUri()
    {
        return this._uri;
    } //-- java.lang.String getUri() 

    /**
     * Method isValid
     */
    public boolean isValid()
    {
        // Turns a validation failure into false. Any other exception still propagates.
        try {
            this.validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(java.lang.String name)
    {
        this._name = name;
    } //-- void setName(java.lang.String) 

    /**
     * Sets the value of field 'uri'.
     * 
     * @param uri the value of field 'uri'.
     */
    public void setUri(java.lang.String uri)
    {
        this._uri = uri;
    } //-- void setUri(java.lang.String) 

    /**
     * Method unmarshalAlgorithm
     * 
     * @param reader
     */
    public static com.drabenix.webservice.security.config.Algorithm unmarshalAlgorithm(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Parses an algorithm element from the reader, and throws if either required attribute is
        // absent.
        return (com.drabenix.webservice.security.config.Algorithm) Unmarshaller.unmarshal(com.drabenix.webservice.security.config.Algorithm.class, reader);
    } //-- com.drabenix.webservice.security.config.Algorithm unmarshalAlgorithm(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    } //-- void validate() 

}
