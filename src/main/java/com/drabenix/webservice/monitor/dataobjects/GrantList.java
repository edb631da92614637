package com.drabenix.webservice.monitor.dataobjects;

import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Class GrantList.
 * 
 */
public class GrantList implements java.io.Serializable {


    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _grantList
     */
    private java.util.ArrayList _grantList;


    //----------------/
    //- Constructors -/
    //----------------/

    public GrantList() {
        // The list starts empty rather than null, so every accessor can use it without a null
        // check; getGrant() on a fresh instance returns a zero-length array.
        super();
        _grantList = new ArrayList();
    }


    //-----------/
    //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vGrant
     */
    public void addGrant(Grant vGrant)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end. ArrayList accepts null and duplicate grants, so both are stored as
        // given.
        _grantList.add(vGrant);

    } //-- void addGrant(Grant) 

    /**
     * 
     * 
     * @param index
     * @param vGrant
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addGrant(int index, Grant vGrant)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts before the element now at index and shifts later ones right. An index equal to
        // the current size appends; anything outside 0..size makes ArrayList throw
        // IndexOutOfBoundsException.
        _grantList.add(index, vGrant);

    } //-- void addGrant(int, Grant) 

    public void clearGrant()
    {
        _grantList.clear();
    } //-- void clearGrant() 

    /**
     * Method clone.
     * 
     * @return a clone of this instance
     */
    public java.lang.Object clone() 
    {
        // Copies by round trip: this object is marshalled as SAX events straight into an unmarshal
        // handler, so the copy is rebuilt through the Castor descriptors instead of by copying
        // fields.
        UnmarshalHandler handler = new Unmarshaller(this.getClass(), this.getClass().getClassLoader()).createHandler();
        try {
            this.marshal( handler );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns whatever object the handler built; callers cast it to GrantList.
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
        // Same round trip as clone(), but classes for the copy are resolved through the given
        // loader.
        UnmarshalHandler handler = new Unmarshaller(this.getClass(), loader).createHandler();
        try {
            this.marshal( handler );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return handler.getObject();
    } //-- java.lang.Object clone(java.lang.ClassLoader) 

    /**
     * Method enumerateGrant.
     * 
     * @return an Enumeration over all elements of this collection
     */
    public java.util.Enumeration enumerateGrant()
    {
        // Walks the live list through its iterator, so the list should not be changed while this
        // enumeration is in use.
        return new org.exolab.castor.util.IteratorEnumeration(_grantList.iterator());
    } //-- java.util.Enumeration enumerateGrant() 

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
        
        // Equality depends only on the grant list: same length, same order, and each pair of
        // Grants equal by their own equals.
        if (obj instanceof GrantList) {
        
            GrantList temp = (GrantList)obj;
            // Two null lists count as equal; a null list never equals a non-null one.
            if (_grantList != null) {
                if (temp._grantList == null) return false;
                else if (!_grantList.equals(temp._grantList))
                    return false;
            }
            else if (temp._grantList != null)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * 
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the Grant at the given index
     */
    public Grant getGrant(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index > _grantList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (Grant) _grantList.get(index);
    } //-- Grant getGrant(int) 

    /**
     * Method getGrant.Returns the contents of the collection in
     * an Array.
     * 
     * @return this collection as an Array
     */
    public Grant[] getGrant()
    {
        // Copies into a fresh array, so changing the array afterwards leaves this list alone; the
        // Grant objects themselves are shared, not copied.
        int size = _grantList.size();
        Grant[] mArray = new Grant[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Grant) _grantList.get(index);
        }
        return mArray;
    } //-- Grant[] getGrant() 

    /**
     * Method getGrantCount.
     * 
     * @return the size of this collection
     */
    public int getGrantCount()
    {
        return _grantList.size();
    } //-- int getGrantCount() 

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid()
    {
        try {
            // Only a ValidationException becomes false; any other exception thrown during
            // validation still reaches the caller.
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
        
        // Castor looks up GrantListDescriptor for this class to decide the element names and
        // namespace that are written.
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
     * 
     * 
     * @param vGrant
     * @return true if the object was removed from the
     * collection.
     */
    public boolean removeGrant(Grant vGrant)
    {
        // Removes only the first element equal to vGrant; returns false and leaves the list
        // unchanged when none matches.
        boolean removed = _grantList.remove(vGrant);
        return removed;
    } //-- boolean removeGrant(Grant) 

    /**
     * 
     * 
     * @param index
     * @param vGrant
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setGrant(int index, Grant vGrant)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index > _grantList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        // Replaces the element in place; the list never grows here.
        _grantList.set(index, vGrant);
    } //-- void setGrant(int, Grant) 

    /**
     * 
     * 
     * @param vGrantArray
     */
    public void setGrant(Grant[] vGrantArray)
    {
        //-- copy array
        _grantList.clear();
        
        // The list was emptied just above, so afterwards it holds exactly the array's elements in
        // order. A null array throws NullPointerException here with the list already empty.
        for (int i = 0; i < vGrantArray.length; i++) {
            _grantList.add(vGrantArray[i]);
        }
    } //-- void setGrant(Grant[]) 

    /**
     * Method unmarshalGrantList.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled GrantList
     */
    public static GrantList unmarshalGrantList(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Expects the root element and namespace declared in GrantListDescriptor.
        return (GrantList) Unmarshaller.unmarshal(GrantList.class, reader);
    } //-- GrantList unmarshalGrantList(java.io.Reader) 

    /**
     * Method validate.
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Checks against the descriptor rules. Grant elements have a minimum of zero, so an empty
        // list passes.
        Validator validator = new Validator();
        validator.validate(this);
    } //-- void validate() 

}
