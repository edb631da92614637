/*
 * Groups three ordered lists of service configurations, connection pool, logging and thread pool,
 * each handled by a parallel set of add, get, set, remove, clear, count and enumerate methods. The
 * add methods check the list's size first and refuse to grow a list past five entries, and the
 * indexed setters refuse positions of five or more. The getters return the list's own element
 * references, either one at a time or copied into a new array. Marshalling, unmarshalling, cloning
 * and validation go through Castor.
 */
package com.drabenix.webservice.monitor.dataobjects;

import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;

public class Services implements java.io.Serializable {
    
    /**
     * Ordered ConnectionPoolConfig entries; the add methods stop it at five.
     */
    private java.util.ArrayList _connectionPoolServiceList;
    
    private java.util.ArrayList _loggingServiceList;
    
    private java.util.ArrayList _threadPoolServiceList;
    
    
    
    /**
     * All three lists start empty and non-null, and the accessors below use them without null
     * checks.
     */
    public Services() {
        super();
        _connectionPoolServiceList = new ArrayList();
        _loggingServiceList = new ArrayList();
        _threadPoolServiceList = new ArrayList();
    } //-- services()
    
    
    /**
     * The size check comes before the add: with five entries already present a sixth add throws
     * IndexOutOfBoundsException and leaves the list unchanged, while with four it succeeds and
     * reaches the cap.
     */
    public void addConnectionPoolService(ConnectionPoolConfig vConnectionPoolService)
    throws java.lang.IndexOutOfBoundsException {
        if (_connectionPoolServiceList.size() >= 5) {
            throw new IndexOutOfBoundsException();
        }
        
        _connectionPoolServiceList.add(vConnectionPoolService);
    } //-- void addConnectionPoolService(ConnectionPoolConfig) 
    
    
    /**
     * Same five-entry cap; ArrayList.add then shifts later entries right, and itself throws if
     * index is negative or beyond the current size.
     */
    public void addConnectionPoolService(int index, ConnectionPoolConfig vConnectionPoolService)
    throws java.lang.IndexOutOfBoundsException {
        if (_connectionPoolServiceList.size() >= 5) {
            throw new IndexOutOfBoundsException();
        }
        
        _connectionPoolServiceList.add(index, vConnectionPoolService);
    } //-- void addConnectionPoolService(int, ConnectionPoolConfig) 
    
    
    /**
     * Same five-entry cap as the connection pool list.
     */
    public void addLoggingService(LoggingConfig vLoggingService)
    throws java.lang.IndexOutOfBoundsException {
        if (_loggingServiceList.size() >= 5) {
            throw new IndexOutOfBoundsException();
        }
        
        _loggingServiceList.add(vLoggingService);
    } //-- void addLoggingService(LoggingConfig) 
    
    
    /**
     * Cap checked first, then ArrayList.add inserts at index and shifts later entries.
     */
    public void addLoggingService(int index, LoggingConfig vLoggingService)
    throws java.lang.IndexOutOfBoundsException {
        if (_loggingServiceList.size() >= 5) {
            throw new IndexOutOfBoundsException();
        }
        
        _loggingServiceList.add(index, vLoggingService);
    } //-- void addLoggingService(int, LoggingConfig) 
    
    
    /**
     * Same five-entry cap as the other two lists.
     */
    public void addThreadPoolService(ThreadPoolConfig vThreadPoolService)
    throws java.lang.IndexOutOfBoundsException {
        if (_threadPoolServiceList.size() >= 5) {
            throw new IndexOutOfBoundsException();
        }
        
        _threadPoolServiceList.add(vThreadPoolService);
    } //-- void addThreadPoolService(ThreadPoolConfig) 
    
    
    /**
     * Cap checked first, then ArrayList.add inserts at index and shifts later entries.
     */
    public void addThreadPoolService(int index, ThreadPoolConfig vThreadPoolService)
    throws java.lang.IndexOutOfBoundsException {
        if (_threadPoolServiceList.size() >= 5) {
            throw new IndexOutOfBoundsException();
        }
        
        _threadPoolServiceList.add(index, vThreadPoolService);
    } //-- void addThreadPoolService(int, ThreadPoolConfig) 
    
    
    /**
     * Empties the list, which frees room for five new entries through the add methods.
     */
    public void clearConnectionPoolService() {
        _connectionPoolServiceList.clear();
    } //-- void clearConnectionPoolService() 
    
    
    public void clearLoggingService() {
        _loggingServiceList.clear();
    } //-- void clearLoggingService() 
    
    
    public void clearThreadPoolService() {
        _threadPoolServiceList.clear();
    } //-- void clearThreadPoolService() 
    
    
    /**
     * Copies by marshalling this object into an unmarshaller's SAX handler, which rebuilds a new
     * Services with new list entries from the events. A marshalling exception is printed, not
     * rethrown, and the handler's object is returned as it stands.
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
     * The enumeration wraps a live iterator over the list, so adding or removing entries while
     * enumerating makes the next step throw ConcurrentModificationException.
     */
    public java.util.Enumeration enumerateConnectionPoolService() {
        return new org.exolab.castor.util.IteratorEnumeration(_connectionPoolServiceList.iterator());
    } //-- java.util.Enumeration enumerateConnectionPoolService() 
    
    
    public java.util.Enumeration enumerateLoggingService() {
        return new org.exolab.castor.util.IteratorEnumeration(_loggingServiceList.iterator());
    } //-- java.util.Enumeration enumerateLoggingService() 
    
    
    public java.util.Enumeration enumerateThreadPoolService() {
        return new org.exolab.castor.util.IteratorEnumeration(_threadPoolServiceList.iterator());
    } //-- java.util.Enumeration enumerateThreadPoolService() 
    
    
    public boolean equals(Object obj) {
        if ( this == obj )
            return true;
        
        if (obj instanceof Services) {
            
            Services temp = (Services)obj;
            // Both sides are null-checked before ArrayList.equals, which compares length and then
            // elements in order using each element's equals, so the same entries in a different
            // order make the objects unequal.
            if (this._connectionPoolServiceList != null) {
                if (temp._connectionPoolServiceList == null) return false;
                else if (!this._connectionPoolServiceList.equals(temp._connectionPoolServiceList))
                    return false;
            }
            else if (temp._connectionPoolServiceList != null)
                return false;
            if (this._loggingServiceList != null) {
                if (temp._loggingServiceList == null) return false;
                else if (!this._loggingServiceList.equals(temp._loggingServiceList))
                    return false;
            }
            else if (temp._loggingServiceList != null)
                return false;
            if (this._threadPoolServiceList != null) {
                if (temp._threadPoolServiceList == null) return false;
                else if (!this._threadPoolServiceList.equals(temp._threadPoolServiceList))
                    return false;
            }
            else if (temp._threadPoolServiceList != null)
                return false;
            return true;
        }
        return false;
    } //-- equals()
    
    
    /**
     * Negative indices are refused here; ArrayList.get throws the same exception type for an index
     * at or past the size, so any position outside 0 to size-1 ends in IndexOutOfBoundsException.
     */
    public ConnectionPoolConfig getConnectionPoolService(int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _connectionPoolServiceList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (ConnectionPoolConfig) _connectionPoolServiceList.get(index);
    } //-- ConnectionPoolConfig getConnectionPoolService(int) 
    
    
    /**
     * Copies into a new array of exactly the list's size, so three entries give a length-3 array.
     * Resizing or reassigning array slots leaves the list alone, but the elements are the same
     * objects, so changing one is visible through both.
     */
    public ConnectionPoolConfig[] getConnectionPoolService() {
        int size = _connectionPoolServiceList.size();
        ConnectionPoolConfig[] mArray = new ConnectionPoolConfig[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (ConnectionPoolConfig) _connectionPoolServiceList.get(index);
        }
        return mArray;
    } //-- ConnectionPoolConfig[] getConnectionPoolService() 
    
    
    public int getConnectionPoolServiceCount() {
        return _connectionPoolServiceList.size();
    } //-- int getConnectionPoolServiceCount() 
    
    
    /**
     * Same bounds behaviour as getConnectionPoolService(int).
     */
    public LoggingConfig getLoggingService(int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _loggingServiceList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (LoggingConfig) _loggingServiceList.get(index);
    } //-- LoggingConfig getLoggingService(int) 
    
    
    /**
     * New array of the list's size holding the same element references.
     */
    public LoggingConfig[] getLoggingService() {
        int size = _loggingServiceList.size();
        LoggingConfig[] mArray = new LoggingConfig[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (LoggingConfig) _loggingServiceList.get(index);
        }
        return mArray;
    } //-- LoggingConfig[] getLoggingService() 
    
    
    public int getLoggingServiceCount() {
        return _loggingServiceList.size();
    } //-- int getLoggingServiceCount() 
    
    
    /**
     * Same bounds behaviour as getConnectionPoolService(int).
     */
    public ThreadPoolConfig getThreadPoolService(int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _threadPoolServiceList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (ThreadPoolConfig) _threadPoolServiceList.get(index);
    } //-- ThreadPoolConfig getThreadPoolService(int) 
    
    
    /**
     * New array of the list's size holding the same element references.
     */
    public ThreadPoolConfig[] getThreadPoolService() {
        int size = _threadPoolServiceList.size();
        ThreadPoolConfig[] mArray = new ThreadPoolConfig[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (ThreadPoolConfig) _threadPoolServiceList.get(index);
        }
        return mArray;
    } //-- ThreadPoolConfig[] getThreadPoolService() 
    
    
    public int getThreadPoolServiceCount() {
        return _threadPoolServiceList.size();
    } //-- int getThreadPoolServiceCount() 
    
    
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
     * ArrayList.remove(Object) drops only the first entry whose equals matches, keeps any later
     * duplicates, and returns false when nothing matches.
     */
    public boolean removeConnectionPoolService(ConnectionPoolConfig vConnectionPoolService) {
        boolean removed = _connectionPoolServiceList.remove(vConnectionPoolService);
        return removed;
    } //-- boolean removeConnectionPoolService(ConnectionPoolConfig) 
    
    
    public boolean removeLoggingService(LoggingConfig vLoggingService) {
        boolean removed = _loggingServiceList.remove(vLoggingService);
        return removed;
    } //-- boolean removeLoggingService(LoggingConfig) 
    
    
    public boolean removeThreadPoolService(ThreadPoolConfig vThreadPoolService) {
        boolean removed = _threadPoolServiceList.remove(vThreadPoolService);
        return removed;
    } //-- boolean removeThreadPoolService(ThreadPoolConfig) 
    
    
    /**
     * Only replaces an existing entry and never grows the list: indices of five or more are
     * refused, and ArrayList.set throws for any index not below the current size.
     */
    public void setConnectionPoolService(int index, ConnectionPoolConfig vConnectionPoolService)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _connectionPoolServiceList.size()) {
            throw new IndexOutOfBoundsException();
        }
        if (index >= 5) {
            throw new IndexOutOfBoundsException();
        }
        
        _connectionPoolServiceList.set(index, vConnectionPoolService);
    } //-- void setConnectionPoolService(int, ConnectionPoolConfig) 
    
    
    /**
     * Replaces the whole list with the array's entries in the same order. The list is cleared
     * before the array is read, so a null array throws NullPointerException after the old entries
     * are already gone.
     */
    public void setConnectionPoolService(ConnectionPoolConfig[] vConnectionPoolServiceArray) {
        //-- copy array
        _connectionPoolServiceList.clear();
        
        for (int i = 0; i < vConnectionPoolServiceArray.length; i++) {
            _connectionPoolServiceList.add(vConnectionPoolServiceArray[i]);
        }
    } //-- void setConnectionPoolService(ConnectionPoolConfig[]) 
    
    
    /**
     * Same rules as setConnectionPoolService(int, ...): replacement only, positions below five.
     */
    public void setLoggingService(int index, LoggingConfig vLoggingService)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _loggingServiceList.size()) {
            throw new IndexOutOfBoundsException();
        }
        if (index >= 5) {
            throw new IndexOutOfBoundsException();
        }
        
        _loggingServiceList.set(index, vLoggingService);
    } //-- void setLoggingService(int, LoggingConfig) 
    
    
    /**
     * Clears, then copies the array in order; a null array empties the list before throwing
     * NullPointerException.
     */
    public void setLoggingService(LoggingConfig[] vLoggingServiceArray) {
        //-- copy array
        _loggingServiceList.clear();
        
        for (int i = 0; i < vLoggingServiceArray.length; i++) {
            _loggingServiceList.add(vLoggingServiceArray[i]);
        }
    } //-- void setLoggingService(LoggingConfig[]) 
    
    
    /**
     * Same rules as setConnectionPoolService(int, ...): replacement only, positions below five.
     */
    public void setThreadPoolService(int index, ThreadPoolConfig vThreadPoolService)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _threadPoolServiceList.size()) {
            throw new IndexOutOfBoundsException();
        }
        if (index >= 5) {
            throw new IndexOutOfBoundsException();
        }
        
        _threadPoolServiceList.set(index, vThreadPoolService);
    } //-- void setThreadPoolService(int, ThreadPoolConfig) 
    
    
    /**
     * Clears, then copies the array in order; a null array empties the list before throwing
     * NullPointerException.
     */
    public void setThreadPoolService(ThreadPoolConfig[] vThreadPoolServiceArray) {
        //-- copy array
        _threadPoolServiceList.clear();
        
        for (int i = 0; i < vThreadPoolServiceArray.length; i++) {
            _threadPoolServiceList.add(vThreadPoolServiceArray[i]);
        }
    } //-- void setThreadPoolService(ThreadPoolConfig[]) 
    
    
    /**
     * Parses a whole Services, with its nested service entries, from the reader; Castor's
     * exceptions pass straight to the caller.
     */
    public static Services unmarshalServices(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (Services) Unmarshaller.unmarshal(com.drabenix.webservice.monitor.dataobjects.Services.class, reader);
    } //-- unmarshalServices(java.io.Reader)
    
    
    /**
     * A fresh Validator walks this object and its entries, throwing ValidationException on the
     * first rule broken.
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- validate()
    
    
}
