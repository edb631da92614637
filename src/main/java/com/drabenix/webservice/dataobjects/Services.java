package com.drabenix.webservice.dataobjects;

import java.util.ArrayList;
import java.util.Enumeration;

import org.exolab.castor.util.IteratorEnumeration;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;

/*---------------------------------------------------------------------------------*/
/* Castor class for the Services element                                           */
/*---------------------------------------------------------------------------------*/

/*==========================================================================================================
 * Class that holds the list of available services
 ==========================================================================================================*/
public class Services implements java.io.Serializable {
	// Member variables
	private ArrayList _connectionPoolServiceList;
	private ArrayList _loggingServiceList;
	private ArrayList _threadPoolServiceList;

	/**
	 * All three lists are created here and no shown code reassigns them, so they are never null
	 * and the null branches in equals never fire for this class. Filled through the add methods or
	 * by unmarshalling, each list holds at most five entries.
	 */
	public Services() {
		super();
		_connectionPoolServiceList = new ArrayList();
		_loggingServiceList = new ArrayList();
		_threadPoolServiceList = new ArrayList();
	}

	/**
	 * 
	 * 
	 * @param vConnectionPoolService
	 *            - ConnectionPoolConfig
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the list already contains 5 ConnectionPoolConfig objects.
	 */
	public void addConnectionPoolService(ConnectionPoolConfig vConnectionPoolService) throws java.lang.IndexOutOfBoundsException {
		int size = _connectionPoolServiceList.size();

		// The size is checked before adding, so a list holding five entries rejects the sixth.
		// This matches maxOccurs 5 in ServicesDescriptor, whose setValue rethrows this exception
		// as an IllegalStateException while unmarshalling.
		if (size >= 5) {
			throw new IndexOutOfBoundsException();
		}

		_connectionPoolServiceList.add(vConnectionPoolService);
	}

	/**
	 * 
	 * 
	 * @param index
	 *            - int
	 * @param vConnectionPoolService
	 *            - ConnectionPoolConfig
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the list already contains 5 ConnectionPoolConfig objects.
	 */
	public void addConnectionPoolService(int index, ConnectionPoolConfig vConnectionPoolService) throws java.lang.IndexOutOfBoundsException {
		int size = _connectionPoolServiceList.size();

		// Same five-entry cap as the appending overload; ArrayList itself rejects an index outside
		// 0..size once this check passes.
		if (size >= 5) {
			throw new IndexOutOfBoundsException();
		}

		_connectionPoolServiceList.add(index, vConnectionPoolService);
	}

	/**
	 * 
	 * 
	 * @param vLoggingService
	 *            - LoggingConfig
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the list already contains 5 LoggingConfig objects.
	 */
	public void addLoggingService(LoggingConfig vLoggingService) throws java.lang.IndexOutOfBoundsException {
		int size = _loggingServiceList.size();

		// Logging services are capped at five, the same limit as maxOccurs for logging-service in
		// the descriptor.
		if (size >= 5) {
			throw new IndexOutOfBoundsException();
		}

		_loggingServiceList.add(vLoggingService);
	}

	/**
	 * 
	 * 
	 * @param index
	 *            - int
	 * @param vLoggingService
	 *            - LoggingConfig
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the list already contains 5 LoggingConfig objects.
	 */
	public void addLoggingService(int index, LoggingConfig vLoggingService) throws java.lang.IndexOutOfBoundsException {
		int size = _loggingServiceList.size();

		// Same five-entry cap as the appending overload.
		if (size >= 5) {
			throw new IndexOutOfBoundsException();
		}

		_loggingServiceList.add(index, vLoggingService);
	}

	/**
	 * 
	 * 
	 * @param vThreadPoolService
	 *            - ThreadPoolConfig
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the list already contains 5 ThreadPoolConfig objects.
	 */
	public void addThreadPoolService(ThreadPoolConfig vThreadPoolService) throws java.lang.IndexOutOfBoundsException {
		int size = _threadPoolServiceList.size();

		// Thread pool services are capped at five, the same limit as maxOccurs for
		// thread-pool-service in the descriptor.
		if (size >= 5) {
			throw new IndexOutOfBoundsException();
		}

		_threadPoolServiceList.add(vThreadPoolService);
	}

	/**
	 * 
	 * 
	 * @param index
	 *            - int
	 * @param vThreadPoolService
	 *            - ThreadPoolConfig
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the list already contains 5 ThreadPoolConfig objects.
	 */
	public void addThreadPoolService(int index, ThreadPoolConfig vThreadPoolService) throws java.lang.IndexOutOfBoundsException {
		int size = _threadPoolServiceList.size();

		// Same five-entry cap as the appending overload.
		if (size >= 5) {
			throw new IndexOutOfBoundsException();
		}

		_threadPoolServiceList.add(index, vThreadPoolService);
	}

	/**
	 * Method clearConnectionPoolService.
	 */
	public void clearConnectionPoolService() {
		_connectionPoolServiceList.clear();
	}

	/**
	 * Method clearLoggingService.
	 */
	public void clearLoggingService() {
		_loggingServiceList.clear();
	}

	/**
	 * Method clearThreadPoolService.
	 */
	public void clearThreadPoolService() {
		_threadPoolServiceList.clear();
	}

	/**
	 * Method clone.
	 * 
	 * @returns Object
	 */
	public Object clone() {
		Unmarshaller unmar;
		UnmarshalHandler handler;

		// Copies by marshalling this object into a handler that unmarshals it straight back. Only
		// the fields mapped in ServicesDescriptor are carried over, and the config entries are new
		// objects created through the descriptor's newInstance.
		unmar = new Unmarshaller(this.getClass(), this.getClass().getClassLoader());
		handler = unmar.createHandler();

		try {
			this.marshal(handler);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return handler.getObject();
	}

	/**
	 * Method clone.
	 * 
	 * @param loader
	 * @returns Object
	 */
	public Object clone(java.lang.ClassLoader loader) {
		Unmarshaller unmar;
		UnmarshalHandler handler;

		// Same copy as clone(), but the class is resolved through the given loader instead of this
		// class's own.
		unmar = new Unmarshaller(this.getClass(), loader);
		handler = unmar.createHandler();

		try {
			this.marshal(handler);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return handler.getObject();
	}

	/**
	 * Method enumerateConnectionPoolService.
	 * 
	 * @returns Enumeration
	 */
	public Enumeration enumerateConnectionPoolService() {
		// Walks the live list; adding or removing entries before the walk ends makes the next step
		// throw ConcurrentModificationException.
		return new IteratorEnumeration(_connectionPoolServiceList.iterator());
	}

	/**
	 * Method enumerateLoggingService.
	 * 
	 * @returns Enumeration
	 */
	public Enumeration enumerateLoggingService() {
		return new IteratorEnumeration(_loggingServiceList.iterator());
	}

	/**
	 * Method enumerateThreadPoolService.
	 * 
	 * @returns Enumeration
	 */
	public Enumeration enumerateThreadPoolService() {
		return new IteratorEnumeration(_threadPoolServiceList.iterator());
	}

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @returns boolean
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof Services) {
			Services temp = (Services) obj;
			boolean equals = true;

			// Lists are compared element by element in order, so the same entries in a different
			// order are not equal.
			if (_connectionPoolServiceList != null) {
				if (temp._connectionPoolServiceList == null) {
					return false;
				} else if (!(_connectionPoolServiceList.equals(temp._connectionPoolServiceList))) {
					return false;
				}
			} else if (temp._connectionPoolServiceList != null) {
				return false;
			}

			if (_loggingServiceList != null) {
				if (temp._loggingServiceList == null) {
					return false;
				} else if (!(_loggingServiceList.equals(temp._loggingServiceList))) {
					return false;
				}
			} else if (temp._loggingServiceList != null) {
				return false;
			}

			if (_threadPoolServiceList != null) {
				if (temp._threadPoolServiceList == null) {
					return false;
				} else if (!(_threadPoolServiceList.equals(temp._threadPoolServiceList))) {
					return false;
				}
			} else if (temp._threadPoolServiceList != null) {
				return false;
			}

			// Still true here, because every mismatch has already returned false.
			return equals;
		}

		return false;
	}

	/**
	 * Method getConnectionPoolService.
	 * 
	 * @param index
	 * @returns ConnectionPoolConfig
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the index is invalid.
	 */
	public ConnectionPoolConfig getConnectionPoolService(int index) throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index > _connectionPoolServiceList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (ConnectionPoolConfig) _connectionPoolServiceList.get(index);
	}

	/**
	 * Method getConnectionPoolService.
	 * 
	 * @returns ConnectionPoolConfig[]
	 */
	public ConnectionPoolConfig[] getConnectionPoolService() {
		// Returns a new array on each call; replacing its slots leaves the list unchanged, but the
		// config objects are shared. The descriptor's getValue marshals from this array.
		int size = _connectionPoolServiceList.size();
		ConnectionPoolConfig[] mArray = new ConnectionPoolConfig[size];

		for (int i = 0; i < size; i++) {
			mArray[i] = (ConnectionPoolConfig) _connectionPoolServiceList.get(i);
		}

		return mArray;
	}

	/**
	 * Method getConnectionPoolServiceCount.
	 * 
	 * @returns int
	 */
	public int getConnectionPoolServiceCount() {
		return _connectionPoolServiceList.size();
	}

	/**
	 * Method getLoggingService.
	 * 
	 * @param index
	 * @returns LoggingConfig
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the index is invalid.
	 */
	public LoggingConfig getLoggingService(int index) throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index > _loggingServiceList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (LoggingConfig) _loggingServiceList.get(index);
	}

	/**
	 * Method getLoggingService.
	 * 
	 * @returns LoggingConfig[]
	 */
	public LoggingConfig[] getLoggingService() {
		// New array on each call, with shared LoggingConfig objects.
		int size = _loggingServiceList.size();
		LoggingConfig[] mArray = new LoggingConfig[size];

		for (int i = 0; i < size; i++) {
			mArray[i] = (LoggingConfig) _loggingServiceList.get(i);
		}

		return mArray;
	}

	/**
	 * Method getLoggingServiceCount.
	 * 
	 * @returns int
	 */
	public int getLoggingServiceCount() {
		return _loggingServiceList.size();
	}

	/**
	 * Method getThreadPoolService.
	 * 
	 * @param index
	 * @returns ThreadPoolConfig
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the index is invalid.
	 */
	public ThreadPoolConfig getThreadPoolService(int index) throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index > _threadPoolServiceList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (ThreadPoolConfig) _threadPoolServiceList.get(index);
	}

	/**
	 * Method getThreadPoolService.
	 * 
	 * @returns ThreadPoolConfig[]
	 */
	public ThreadPoolConfig[] getThreadPoolService() {
		// New array on each call, with shared ThreadPoolConfig objects.
		int size = _threadPoolServiceList.size();
		ThreadPoolConfig[] mArray = new ThreadPoolConfig[size];

		for (int i = 0; i < size; i++) {
			mArray[i] = (ThreadPoolConfig) _threadPoolServiceList.get(i);
		}

		return mArray;
	}

	/**
	 * Method getThreadPoolServiceCount.
	 * 
	 * @returns int
	 */
	public int getThreadPoolServiceCount() {
		return _threadPoolServiceList.size();
	}

	/**
	 * Method isValid.
	 * 
	 * @returns boolean
	 */
	public boolean isValid() {
		try {
			// A ValidationException becomes false, e.g. for a list filled with six entries through
			// an array setter.
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}

		return true;
	}

	/**
	 * Method marshal.
	 * 
	 * @param out
	 * 
	 * @throws org.exolab.castor.xml.MarshalException
	 */
	public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor takes element names, namespace and the five-entry limits from ServicesDescriptor.
		Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 * 
	 * @throws java.io.IOException
	 * @throws org.exolab.castor.xml.MarshalException
	 */
	public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// clone and clone(loader) use this overload to feed an unmarshal handler directly.
		Marshaller.marshal(this, handler);
	}

	/**
	 * Method removeConnectionPoolService.
	 * 
	 * @param vConnectionPoolService
	 * @returns boolean
	 */
	public boolean removeConnectionPoolService(ConnectionPoolConfig vConnectionPoolService) {
		// Removes only the first entry equal to the argument and reports whether one was found.
		return _connectionPoolServiceList.remove(vConnectionPoolService);
	}

	/**
	 * Method removeLoggingService.
	 * 
	 * @param vLoggingService
	 * @returns boolean
	 */
	public boolean removeLoggingService(LoggingConfig vLoggingService) {
		return _loggingServiceList.remove(vLoggingService);
	}

	/**
	 * Method removeThreadPoolService.
	 * 
	 * @param vThreadPoolService
	 * @returns boolean
	 */
	public boolean removeThreadPoolService(ThreadPoolConfig vThreadPoolService) {
		return _threadPoolServiceList.remove(vThreadPoolService);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vConnectionPoolService
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the index is invalid.
	 */
	public void setConnectionPoolService(int index, ConnectionPoolConfig vConnectionPoolService) throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index > _connectionPoolServiceList.size()) {
			throw new IndexOutOfBoundsException();
		}

		// Keeps replaced positions inside the five-entry limit.
		if (index >= 5) {
			throw new IndexOutOfBoundsException();
		}

		_connectionPoolServiceList.set(index, vConnectionPoolService);
	}

	/**
	 * 
	 * 
	 * @param connectionPoolServiceArray
	 */
	public void setConnectionPoolService(ConnectionPoolConfig[] connectionPoolServiceArray) {
		// Clear the list
		_connectionPoolServiceList.clear();

		// No five-entry limit applies here: an array of six entries is stored and then fails
		// validate() against maxOccurs 5. A null array empties the list first and then throws
		// NullPointerException.
		for (int i = 0; i < connectionPoolServiceArray.length; i++) {
			_connectionPoolServiceList.add(connectionPoolServiceArray[i]);
		}
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vLoggingService
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the index is invalid.
	 */
	public void setLoggingService(int index, LoggingConfig vLoggingService) throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index > _loggingServiceList.size()) {
			throw new IndexOutOfBoundsException();
		}

		if (index >= 5) {
			throw new IndexOutOfBoundsException();
		}

		_loggingServiceList.set(index, vLoggingService);
	}

	/**
	 * 
	 * 
	 * @param loggingServiceArray
	 */
	public void setLoggingService(LoggingConfig[] loggingServiceArray) {
		// Clear the list
		_loggingServiceList.clear();

		// Same as the connection pool array setter: no count limit, and a null array empties the
		// list before throwing.
		for (int i = 0; i < loggingServiceArray.length; i++) {
			_loggingServiceList.add(loggingServiceArray[i]);
		}
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vThreadPoolService
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the index is invalid.
	 */
	public void setThreadPoolService(int index, ThreadPoolConfig vThreadPoolService) throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index > _threadPoolServiceList.size()) {
			throw new IndexOutOfBoundsException();
		}

		if (index >= 5) {
			throw new IndexOutOfBoundsException();
		}

		_threadPoolServiceList.set(index, vThreadPoolService);
	}

	/**
	 * 
	 * 
	 * @param threadPoolServiceArray
	 */
	public void setThreadPoolService(ThreadPoolConfig[] threadPoolServiceArray) {
		// Clear the list
		_threadPoolServiceList.clear();

		// Same as the connection pool array setter: no count limit, and a null array empties the
		// list before throwing.
		for (int i = 0; i < threadPoolServiceArray.length; i++) {
			_threadPoolServiceList.add(threadPoolServiceArray[i]);
		}
	}

	/**
	 * Method unmarshalServices.
	 * 
	 * @param reader
	 * @returns com.drabenix.webservice.dataobjects.Services
	 * 
	 * @throws org.exolab.castor.xml.MarshalException
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public static com.drabenix.webservice.dataobjects.Services unmarshalServices(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Reads XML through ServicesDescriptor. A sixth element of one kind reaches the add cap,
		// and setValue rethrows that as IllegalStateException.
		return (com.drabenix.webservice.dataobjects.Services) Unmarshaller.unmarshal(
						com.drabenix.webservice.dataobjects.Services.class, reader);
	}

	/**
	 * Method validate.
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// Checks this object against the descriptor rules, including maxOccurs 5 for each of the
		// three lists.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
