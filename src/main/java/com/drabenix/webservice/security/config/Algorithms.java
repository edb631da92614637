/*
 * Holds a type string and an ordered list of Algorithm entries, and marshals them to XML,
 * unmarshals them from a Reader and validates them through Castor. The list is created in the
 * constructor and never replaced, so the add, get, set, remove, clear and enumerate methods all
 * share that one instance. clone builds a copy by marshalling this object into an unmarshal
 * handler. equals compares the type and the list contents in order.
 */
package com.drabenix.webservice.security.config;

import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class Algorithms implements java.io.Serializable {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String _type;

    /**
     * A raw list whose element types are not checked by the compiler, so each getter casts entries
     * back to Algorithm.
     */
    private java.util.ArrayList _algorithmList;


    //----------------/
    //- Constructors -/
    //----------------/

    public Algorithms() {
        super();
        // The list is created at once, so a new instance reports a count of zero and every list
        // method works before anything is added.
        _algorithmList = new ArrayList();
    }


    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method addAlgorithm
     * 
     * @param vAlgorithm
     */
    public void addAlgorithm(com.drabenix.webservice.security.config.Algorithm vAlgorithm)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end. Duplicates and null are accepted, as ArrayList allows them.
        _algorithmList.add(vAlgorithm);
    } //-- void addAlgorithm(com.drabenix.webservice.security.config.Algorithm) 

    /**
     * Method addAlgorithm
     * 
     * @param index
     * @param vAlgorithm
     */
    public void addAlgorithm(int index, com.drabenix.webservice.security.config.Algorithm vAlgorithm)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts at index and shifts later entries right. An index equal to the current size
        // appends, and any index outside 0 to size makes ArrayList throw
        // IndexOutOfBoundsException.
        _algorithmList.add(index, vAlgorithm);
    } //-- void addAlgorithm(int, com.drabenix.webservice.security.config.Algorithm) 

    /**
     * Method clearAlgorithm
     */
    public void clearAlgorithm()
    {
        // Empties the list but keeps the same list instance and leaves the type unchanged.
        _algorithmList.clear();
    } //-- void clearAlgorithm() 

    /**
     * Method clone
     */
    public java.lang.Object clone()
    {

        Class clazz = this.getClass();
        // The unmarshaller targets this object's runtime class through that class's own loader, so
        // a subclass clones as the subclass.
        Unmarshaller unmar = new Unmarshaller(clazz, clazz.getClassLoader());
        UnmarshalHandler handler = unmar.createHandler();
        try {
            // Marshalling sends SAX events straight into the handler, which builds the copy
            // without an intermediate text form.
            this.marshal(handler);
        }
        catch (java.lang.Exception e) {
            // A marshalling failure is only printed. Execution goes on and returns whatever object
            // the handler holds at that point.
            e.printStackTrace();
        }
        return handler.getObject();

    } //-- java.lang.Object clone()

    /**
     * Method clone
     */
    public java.lang.Object clone(java.lang.ClassLoader loader)
    {

        // Works like clone() but resolves the class through the given loader instead of the
        // class's own.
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
     * Method enumerateAlgorithm
     */
    public java.util.Enumeration enumerateAlgorithm()
    {
        // Wraps a live iterator over the list. Changing the list while enumerating can make
        // ArrayList's iterator throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_algorithmList.iterator());
    } //-- java.util.Enumeration enumerateAlgorithm() 

    /**
     * Method equals
     */
    public boolean equals(java.lang.Object obj)
    {
        // The same reference is equal at once, without comparing fields.
        if ( this == obj )
            return true;
        
        if ( obj instanceof Algorithms) {
        
            Algorithms temp = (Algorithms)obj;
            // A null-safe comparison: two null types match, while one null and one non-null do
            // not.
            if (this._type != null) {
                if (temp._type == null) return false;
                else if (!(this._type.equals(temp._type))) 
                    return false;
            }
            else if (temp._type != null)
                return false;
            // List equality uses ArrayList.equals, which compares entries in order with
            // Algorithm.equals on name and uri.
            if (this._algorithmList != null) {
                if (temp._algorithmList == null) return false;
                else if (!(this._algorithmList.equals(temp._algorithmList))) 
                    return false;
            }
            else if (temp._algorithmList != null)
                return false;
            return true;
        }
        // Any object that is not an Algorithms, including null, is unequal.
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Method getAlgorithm
     * 
     * @param index
     */
    public com.drabenix.webservice.security.config.Algorithm getAlgorithm(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ( (index < 0) || (index > _algorithmList.size()) ) {
            throw new IndexOutOfBoundsException();
        }
        
        // The cast assumes every entry in the list is an Algorithm.
        return (com.drabenix.webservice.security.config.Algorithm) _algorithmList.get(index);
    } //-- com.drabenix.webservice.security.config.Algorithm getAlgorithm(int) 

    /**
     * Method getAlgorithm
     */
    public com.drabenix.webservice.security.config.Algorithm[] getAlgorithm()
    {
        int size = _algorithmList.size();
        // Builds a new array each call, so later list changes do not affect it, though it holds
        // the same Algorithm objects. An empty list gives a zero-length array, not null.
        com.drabenix.webservice.security.config.Algorithm[] mArray = new com.drabenix.webservice.security.config.Algorithm[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.drabenix.webservice.security.config.Algorithm) _algorithmList.get(index);
        }
        return mArray;
    } //-- com.drabenix.webservice.security.config.Algorithm[] getAlgorithm() 

    /**
     * Method getAlgorithmCount
     */
    public int getAlgorithmCount()
    {
        // Reflects the live list, so it changes with every add, remove, set or clear.
        return _algorithmList.size();
    } //-- int getAlgorithmCount() 

    /**
     * Returns the value of field 'type'.
     * 
     * @return the value of field 'type'.
     */
    public java.lang.String getType()
    {
        return this._type;
    } //-- java.lang.String getType() 

    /**
     * Method isValid
     */
    public boolean isValid()
    {
        try {
            // validate throws on failure, and isValid turns only a ValidationException into false.
            // Other exceptions still propagate.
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
        // Writes this object and its algorithm list as XML text to out through Castor's static
        // marshal.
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
        // Emits the same content as SAX events to the handler. Both clone methods rely on this
        // overload.
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeAlgorithm
     * 
     * @param vAlgorithm
     */
    public boolean removeAlgorithm(com.drabenix.webservice.security.config.Algorithm vAlgorithm)
    {
        // Removes only the first entry equal to vAlgorithm by Algorithm.equals, and returns false
        // if none matched.
        boolean removed = _algorithmList.remove(vAlgorithm);
        return removed;
    } //-- boolean removeAlgorithm(com.drabenix.webservice.security.config.Algorithm) 

    /**
     * Method setAlgorithm
     * 
     * @param index
     * @param vAlgorithm
     */
    public void setAlgorithm(int index, com.drabenix.webservice.security.config.Algorithm vAlgorithm)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ( (index < 0) || (index > _algorithmList.size()) ) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces the entry at index in place, so the list size stays the same.
        _algorithmList.set(index, vAlgorithm);
    } //-- void setAlgorithm(int, com.drabenix.webservice.security.config.Algorithm) 

    /**
     * Method setAlgorithm
     * 
     * @param algorithmArray
     */
    public void setAlgorithm(com.drabenix.webservice.security.config.Algorithm[] algorithmArray)
    {
        //-- copy array
        _algorithmList.clear();
        // The list is cleared before the loop, then each element is copied in order, so the list
        // ends up matching the array. A null array throws NullPointerException after the list has
        // already been cleared.
        for (int i = 0; i < algorithmArray.length; i++) {
            _algorithmList.add(algorithmArray[i]);
        }
    } //-- void setAlgorithm(com.drabenix.webservice.security.config.Algorithm[]) 

    /**
     * Sets the value of field 'type'.
     * 
     * @param type the value of field 'type'.
     */
    public void setType(java.lang.String type)
    {
        this._type = type;
    } //-- void setType(java.lang.String) 

    /**
     * Method unmarshalAlgorithms
     * 
     * @param reader
     */
    public static com.drabenix.webservice.security.config.Algorithms unmarshalAlgorithms(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Parses XML from the reader into a new Algorithms. The cast holds because the target
        // class is passed in directly.
        return (com.drabenix.webservice.security.config.Algorithms) Unmarshaller.unmarshal(com.drabenix.webservice.security.config.Algorithms.class, reader);
    } //-- com.drabenix.webservice.security.config.Algorithms unmarshalAlgorithms(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        // Each call creates a fresh Validator, and any failure is thrown as ValidationException,
        // which isValid depends on.
        validator.validate(this);
    } //-- void validate() 

}
