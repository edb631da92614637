package com.drabenix.webservice.dataobjects;

import java.util.ArrayList;
import java.util.Enumeration;

import org.exolab.castor.util.IteratorEnumeration;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;

/*-------------------------------------------------------------------------------------*/
/* Class used to store custom transaction feature operations                           */
/*-------------------------------------------------------------------------------------*/
public class TransactionCustomFeature implements java.io.Serializable {
	// Member variables
	private com.drabenix.webservice.dataobjects.types.TransactionFeature _name;
	private java.util.ArrayList _featureList;

	/**
	 * The feature list is created here and never reassigned, so it is never null; _name starts as
	 * null.
	 */
	public TransactionCustomFeature() {
		super();
		_featureList = new ArrayList();
	}

	/**
	 * 
	 * 
	 * @param vFeature
	 *            - String
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the feature could not be added.
	 */
	public void addFeature(String vFeature) throws java.lang.IndexOutOfBoundsException {
		// No count limit and no null check: any string, including null or a duplicate, is
		// appended, and this overload never throws the declared exception itself.
		_featureList.add(vFeature);
	}

	/**
	 * 
	 * 
	 * @param index
	 *            - int
	 * @param vFeature
	 *            - String
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the feature could not be added.
	 */
	public void addFeature(int index, String vFeature) throws java.lang.IndexOutOfBoundsException {
		// ArrayList throws IndexOutOfBoundsException for an index below 0 or above the size; index
		// equal to the size appends.
		_featureList.add(index, vFeature);
	}

	/**
	 * Method clearFeature.
	 */
	public void clearFeature() {
		_featureList.clear();
	}

	/**
	 * Method clone.
	 * 
	 * @returns Object
	 */
	public Object clone() {
		Unmarshaller unmar;
		UnmarshalHandler handler;

		// Copies through marshal and unmarshal, so only the mapped fields reach the copy.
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

		// Same copy as clone(), with the class resolved through the given loader.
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
	 * Method enumerateFeature.
	 * 
	 * @returns Enumeration
	 */
	public Enumeration enumerateFeature() {
		// Walks the live list; changing the list before the walk ends makes the next step throw
		// ConcurrentModificationException.
		return new IteratorEnumeration(_featureList.iterator());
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

		if (obj instanceof TransactionCustomFeature) {
			TransactionCustomFeature temp = (TransactionCustomFeature) obj;
			boolean equals = true;

			// _name is compared with TransactionFeature's own equals, and two null names count as
			// equal.
			if (_name != null) {
				if (temp._name == null) {
					return false;
				} else if (!(_name.equals(temp._name))) {
					return false;
				}
			} else if (temp._name != null) {
				return false;
			}

			if (_featureList != null) {
				if (temp._featureList == null) {
					// Features must be the same strings in the same order; ["a","b"] does not
					// equal ["b","a"].
					return false;
				} else if (!(_featureList.equals(temp._featureList))) {
					return false;
				}
			} else if (temp._featureList != null) {
				return false;
			}

			return equals;
		}

		return false;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @returns String
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the index is invalid.
	 */
	public String getFeature(int index) throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index > _featureList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (java.lang.String) _featureList.get(index);
	}

	/**
	 * Method getFeature.
	 * 
	 * @returns String[]
	 */
	public String[] getFeature() {
		// New array on each call; the strings themselves are shared.
		int size = _featureList.size();
		String[] mArray = new String[size];

		for (int i = 0; i < size; i++) {
			mArray[i] = (String) _featureList.get(i);
		}

		return mArray;
	}

	/**
	 * Method getFeatureCount.
	 * 
	 * @returns int
	 */
	public int getFeatureCount() {
		return _featureList.size();
	}

	/**
	 * Returns the value of field 'name'.
	 * 
	 * @returns com.drabenix.webservice.dataobjects.types.TransactionFeature
	 * 
	 * @return the value of field 'name'.
	 */
	public com.drabenix.webservice.dataobjects.types.TransactionFeature getName() {
		return _name;
	}

	/**
	 * Method isValid.
	 * 
	 * @returns boolean
	 */
	public boolean isValid() {
		try {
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
		Marshaller.marshal(this, handler);
	}

	/**
	 * Method removeFeature.
	 * 
	 * @param vFeature
	 * @returns boolean
	 */
	public boolean removeFeature(String vFeature) {
		// Removes only the first equal string, so one duplicate stays behind.
		return _featureList.remove(vFeature);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vFeature
	 * 
	 * @throws java.lang.IndexOutOfBoundsException
	 *             - if the index is invalid.
	 */
	public void setFeature(int index, String vFeature) throws java.lang.IndexOutOfBoundsException {
		if (index < 0 || index > _featureList.size()) {
			throw new IndexOutOfBoundsException();
		}

		_featureList.set(index, vFeature);
	}

	/**
	 * 
	 * 
	 * @param featureArray
	 */
	public void setFeature(String[] featureArray) {
		// Clear the list
		_featureList.clear();

		// A null array empties the list first and then throws NullPointerException. Null elements
		// are copied as they are.
		for (int i = 0; i < featureArray.length; i++) {
			_featureList.add(featureArray[i]);
		}
	}

	/**
	 * Accepts null, which equals then treats as matching another null name.
	 */
	public void setName(com.drabenix.webservice.dataobjects.types.TransactionFeature name) {
		this._name = name;
	}

	/**
	 * Method unmarshalTransactionCustomFeature.
	 * 
	 * @param reader
	 * @returns com.drabenix.webservice.dataobjects.TransactionCustomFeature
	 * 
	 * @throws org.exolab.castor.xml.MarshalException
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public static com.drabenix.webservice.dataobjects.TransactionCustomFeature unmarshalTransactionCustomFeature(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Reads one TransactionCustomFeature element from the reader and returns the new object.
		return (com.drabenix.webservice.dataobjects.TransactionCustomFeature) Unmarshaller.unmarshal(
						com.drabenix.webservice.dataobjects.TransactionCustomFeature.class, reader);
	}

	/**
	 * Method validate.
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// Checks the object against the rules in its Castor descriptor.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
