package com.drabenix.webservice.dataobjects;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;

/*----------------------------------------------------------------------------------------*/
/* Castor class for the ThreadPoolConfig element.                                         */
/*----------------------------------------------------------------------------------------*/

/*-------------------------------------------------------------------------------------------------------------
 * Class that stores a single Thread Pool Service
 -------------------------------------------------------------------------------------------------------------*/
public class ThreadPoolConfig implements java.io.Serializable {
	// Member variables
	private java.lang.String _name;

	/**
	 * name stays null until setName or unmarshalling sets it.
	 */
	public ThreadPoolConfig() {
		super();
	}

	/**
	 * Method clone.
	 * 
	 * @returns Object
	 */
	public Object clone() {
		Unmarshaller unmar;
		UnmarshalHandler handler;

		// Copies through marshal and unmarshal, so only the mapped name field reaches the copy.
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
	 * Method equals.
	 * 
	 * @param obj
	 * @returns boolean
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof ThreadPoolConfig) {
			ThreadPoolConfig temp = (ThreadPoolConfig) obj;
			boolean equals = true;

			// Equal only when both names are null or both are equal strings; the final true is
			// reached only when no mismatch returned early.
			if (_name != null) {
				if (temp._name == null) {
					return false;
				} else if (!(_name.equals(temp._name))) {
					return false;
				}
			} else if (temp._name != null) {
				return false;
			}

			return equals;
		}

		return false;
	}

	/**
	 * Returns the value of field 'name'.
	 * 
	 * @returns java.lang.String
	 * 
	 * @return the value of field 'name'.
	 */
	public java.lang.String getName() {
		return _name;
	} // getName()

	/**
	 * Method isValid.
	 * 
	 * @returns boolean
	 */
	public boolean isValid() {
		try {
			// A ValidationException becomes false instead of propagating.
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
		// Castor takes the element name and namespace from ThreadPoolConfigDescriptor.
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
	 * Sets the value of field 'name'.
	 * 
	 * @param name
	 *            the value of field 'name'.
	 */
	public void setName(java.lang.String name) {
		this._name = name;
	} // setName(java.lang.String)

	/**
	 * Method unmarshalThreadPoolConfig.
	 * 
	 * @param reader
	 * @returns com.drabenix.webservice.dataobjects.ThreadPoolConfig
	 * 
	 * @throws org.exolab.castor.xml.MarshalException
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public static com.drabenix.webservice.dataobjects.ThreadPoolConfig unmarshalThreadPoolConfig(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Reads one standalone ThreadPoolConfig element through ThreadPoolConfigDescriptor.
		return (com.drabenix.webservice.dataobjects.ThreadPoolConfig) Unmarshaller.unmarshal(
						com.drabenix.webservice.dataobjects.ThreadPoolConfig.class, reader);
	}

	/**
	 * Method validate.
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// Checks name against the StringValidator configured in the descriptor.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
