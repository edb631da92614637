/*
 * Tells Castor how a Services object maps to and from the Services XML element. The constructor
 * registers one field descriptor for each of the three child lists. Each descriptor has a handler
 * that reads the whole list as an array through the Services getters and appends unmarshalled
 * items one at a time through the add methods. Each field's validator allows zero to five
 * occurrences, the same cap the add methods enforce. The remaining methods report fixed class,
 * element name and namespace data to Castor.
 */
package com.drabenix.webservice.dataobjects;

/*-------------------------------------------------------------------------------------------*/
/* Castor class descriptor for the Services element, used to describe Services.java           */
/*-------------------------------------------------------------------------------------------*/
public class ServicesDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	public ServicesDescriptor() {
		super();
		nsURI = "http://www.vendor.example/product/namespaces/tig";
		xmlName = "Services";
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		// Create element descriptors.
		setCompositorAsSequence();

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.dataobjects.ConnectionPoolConfig.class,
						"_connectionPoolServiceList", "connection-pool-service", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public Object getValue(Object object) throws IllegalStateException {
				Services target = (Services) object;

				// Marshalling reads the list as an array copy, and Castor writes one
				// connection-pool-service element for each entry.
				return target.getConnectionPoolService();
			}

			public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Services target = (Services) object;
					// Castor calls this once per parsed element. A sixth element makes
					// addConnectionPoolService throw IndexOutOfBoundsException, which is rethrown
					// as IllegalStateException carrying only that exception's text.
					target.addConnectionPoolService((ConnectionPoolConfig) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(Object parent) {
				// Gives Castor an empty config to fill from the element's children before setValue
				// appends it.
				return new ConnectionPoolConfig();
			}
		};

		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
		// Multivalued tells Castor that getValue returns a collection to iterate and that setValue
		// receives one item per call.
		desc.setMultivalued(true);
		addFieldDescriptor(desc);

		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		{ // local scope
			// Five matches the cap in the Services add methods, so validation and unmarshalling
			// both reject a sixth element; change both together.
			int maxOccurs = 5;
			fieldValidator.setMinOccurs(0);
			fieldValidator.setMaxOccurs(maxOccurs);
		}

		desc.setValidator(fieldValidator);

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.dataobjects.LoggingConfig.class, "_loggingServiceList",
						"logging-service", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public Object getValue(Object object) throws IllegalStateException {
				Services target = (Services) object;

				return target.getLoggingService();
			}

			public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Services target = (Services) object;
					target.addLoggingService((LoggingConfig) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(Object parent) {
				return new LoggingConfig();
			}
		};

		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
		desc.setMultivalued(true);
		addFieldDescriptor(desc);

		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		{ // local scope
			int maxOccurs = 5;
			fieldValidator.setMinOccurs(0);
			fieldValidator.setMaxOccurs(maxOccurs);
		}

		desc.setValidator(fieldValidator);

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.dataobjects.ThreadPoolConfig.class,
						"_threadPoolServiceList", "thread-pool-service", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public Object getValue(Object object) throws IllegalStateException {
				Services target = (Services) object;

				return target.getThreadPoolService();
			}

			public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Services target = (Services) object;
					target.addThreadPoolService((ThreadPoolConfig) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(Object parent) {
				return new ThreadPoolConfig();
			}
		};

		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
		desc.setMultivalued(true);
		addFieldDescriptor(desc);

		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		{ // local scope
			int maxOccurs = 5;
			fieldValidator.setMinOccurs(0);
			fieldValidator.setMaxOccurs(maxOccurs);
		}

		desc.setValidator(fieldValidator);
	} // end ServicesDescriptor()

	/**
	 * Method getAccessMode.
	 * 
	 * @returns AccessMode
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		// Null here and in getExtends means no access mode and no parent class descriptor.
		return null;
	}

	/**
	 * Method getExtends.
	 * 
	 * @returns ClassDescriptor
	 */
	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	}

	/**
	 * Method getIdentity.
	 * 
	 * @returns FieldDescriptor
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// identity is private and not assigned in this class, so this returns null.
		return identity;
	}

	/**
	 * Method getJavaClass.
	 * 
	 * @returns Class
	 */
	public java.lang.Class getJavaClass() {
		return com.drabenix.webservice.dataobjects.Services.class;
	}

	/**
	 * Method getNameSpacePrefix.
	 * 
	 * @returns String
	 */
	public String getNameSpacePrefix() {
		return nsPrefix;
	}

	/**
	 * Method getNameSpaceURI.
	 * 
	 * @returns String
	 */
	public String getNameSpaceURI() {
		return nsURI;
	}

	/**
	 * Method getValidator.
	 * 
	 * @returns TypeValidator
	 */
	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor itself serves as the type validator, so validating a Services object
		// checks the field validators registered in the constructor.
		return this;
	}

	/**
	 * Method getXMLName.
	 * 
	 * @returns String
	 */
	public String getXMLName() {
		return xmlName;
	}
}
