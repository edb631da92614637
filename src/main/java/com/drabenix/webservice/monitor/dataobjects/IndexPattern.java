package com.drabenix.webservice.monitor.dataobjects;

import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Class IndexPattern.
 * 
 */
public class IndexPattern implements java.io.Serializable {


    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _patternList
     */
    private java.util.ArrayList _patternList;


    //----------------/
    //- Constructors -/
    //----------------/

    public IndexPattern() {
        super();
        // The list starts empty rather than null, so the accessors need no null check;
        // getPattern() on a fresh instance returns a zero-length array.
        _patternList = new ArrayList();
    }


    //-----------/
    //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vPattern
     */
    public void addPattern(PatternType vPattern)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end. ArrayList accepts null and duplicate patterns, so both are stored as
        // given.
        _patternList.add(vPattern);

    } //-- void addPattern(PatternType) 

    /**
     * 
     * 
     * @param index
     * @param vPattern
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addPattern(int index, PatternType vPattern)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts before the element now at index and shifts later ones right. An index equal to
        // the size appends; anything outside 0..size makes ArrayList throw
        // IndexOutOfBoundsException.
        _patternList.add(index, vPattern);

    } //-- void addPattern(int, PatternType) 

    public void clearPattern()
    {
        _patternList.clear();
    } //-- void clearPattern() 

    /**
     * Method clone.
     * 
     * @return a clone of this instance
     */
    public java.lang.Object clone() 
    {
        // Copies by marshalling this object as SAX events straight into an unmarshal handler, so
        // the copy is rebuilt through the Castor descriptors.
        UnmarshalHandler handler = new Unmarshaller(this.getClass(), this.getClass().getClassLoader()).createHandler();
        try {
            this.marshal( handler );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns the object the handler built; callers cast it to IndexPattern.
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
        // Same round trip as clone(), with classes for the copy resolved through the given loader.
        UnmarshalHandler handler = new Unmarshaller(this.getClass(), loader).createHandler();
        try {
            this.marshal( handler );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return handler.getObject();
    } //-- java.lang.Object clone(java.lang.ClassLoader) 

    /**
     * Method enumeratePattern.
     * 
     * @return an Enumeration over all elements of this collection
     */
    public java.util.Enumeration enumeratePattern()
    {
        // Walks the live list, so the list should not be changed while this enumeration is in use.
        return new org.exolab.castor.util.IteratorEnumeration(_patternList.iterator());
    } //-- java.util.Enumeration enumeratePattern() 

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
        
        // Equality depends only on the pattern list: same length, same order, and each pair of
        // PatternType objects equal by their own equals.
        if (obj instanceof IndexPattern) {
        
            IndexPattern temp = (IndexPattern)obj;
            // Two null lists count as equal; a null list never equals a non-null one.
            if (_patternList != null) {
                if (temp._patternList == null) return false;
                else if (!_patternList.equals(temp._patternList))
                    return false;
            }
            else if (temp._patternList != null)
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
     * @return the value of the Pattern at the given index
     */
    public PatternType getPattern(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index > _patternList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (PatternType) _patternList.get(index);
    } //-- PatternType getPattern(int) 

    /**
     * Method getPattern.Returns the contents of the collection in
     * an Array.
     * 
     * @return this collection as an Array
     */
    public PatternType[] getPattern()
    {
        // Copies into a fresh array, so changing the array leaves this list alone; the PatternType
        // objects are shared, not copied.
        int size = _patternList.size();
        PatternType[] mArray = new PatternType[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (PatternType) _patternList.get(index);
        }
        return mArray;
    } //-- PatternType[] getPattern() 

    /**
     * Method getPatternCount.
     * 
     * @return the size of this collection
     */
    public int getPatternCount()
    {
        return _patternList.size();
    } //-- int getPatternCount() 

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid()
    {
        try {
            // Only a ValidationException becomes false; other exceptions still reach the caller.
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
        
        // Castor looks up IndexPatternDescriptor to decide the element names and namespace that
        // are written.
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
     * @param vPattern
     * @return true if the object was removed from the collection.
     */
    public boolean removePattern(PatternType vPattern)
    {
        // Removes only the first matching element; returns false and leaves the list unchanged
        // when none matches.
        boolean removed = _patternList.remove(vPattern);
        return removed;
    } //-- boolean removePattern(PatternType) 

    /**
     * 
     * 
     * @param index
     * @param vPattern
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setPattern(int index, PatternType vPattern)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index > _patternList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        // Replaces the element in place; the list never grows here.
        _patternList.set(index, vPattern);
    } //-- void setPattern(int, PatternType) 

    /**
     * 
     * 
     * @param vPatternArray
     */
    public void setPattern(PatternType[] vPatternArray)
    {
        //-- copy array
        _patternList.clear();
        
        // The list was emptied just above, so afterwards it holds exactly the array's elements in
        // order. A null array throws NullPointerException here with the list already empty.
        for (int i = 0; i < vPatternArray.length; i++) {
            _patternList.add(vPatternArray[i]);
        }
    } //-- void setPattern(PatternType[]) 

    /**
     * Method unmarshalIndexPattern.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled IndexPattern
     */
    public static IndexPattern unmarshalIndexPattern(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Expects the index-pattern root element in the namespace declared by
        // IndexPatternDescriptor.
        return (IndexPattern) Unmarshaller.unmarshal(IndexPattern.class, reader);
    } //-- IndexPattern unmarshalIndexPattern(java.io.Reader) 

    /**
     * Method validate.
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Pattern elements have a minimum of zero, so an empty IndexPattern passes.
        Validator validator = new Validator();
        validator.validate(this);
    } //-- void validate() 

}
