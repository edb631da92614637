/*
 * Tells Castor that a ThreadPoolConfig maps to a ThreadPoolConfig element whose only child is a
 * single name element, read and written as a string through getName and setName. A string
 * validator that keeps whitespace as written is attached to that field. The remaining methods
 * report fixed class, element name and namespace data.
 */
package com.drabenix.webservice.dataobjects;

/*------------------------------------------------------------------------------------------------------------------------*/
/* Castor class descriptor for the ThreadPoolConfig element, used to describe ThreadPoolConfig.java                       */
/*------------------------------------------------------------------------------------------------------------------------*/
public class ThreadPoolConfigDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	public ThreadPoolConfigDescriptor() {
		super();
		nsURI = "http://www.vendor.example/product/namespaces/tig";
		xmlName = "ThreadPoolConfig";
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		// Create element descriptors.
		setCompositorAsSequence();

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", org.exolab.castor.xml.NodeType.Element);
		// Marking the String value immutable means Castor builds it from the element text instead
		// of asking the handler for an instance, which is why newInstance below returns null.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public Object getValue(Object object) throws IllegalStateException {
				ThreadPoolConfig target = (ThreadPoolConfig) object;

				return target.getName();
			}

			public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					ThreadPoolConfig target = (ThreadPoolConfig) object;
					// Any failure here, such as a value that fails the String cast, is rethrown as
					// IllegalStateException with the original exception's text.
					target.setName((String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(Object parent) {
				return null;
			}
		};

		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
		// The field is single-valued, so a ThreadPoolConfig holds one name and setValue replaces
		// it rather than appending.
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		{ // local scope
			org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
			// With "preserve", the name's spaces, tabs and line breaks stay exactly as in the
			// document instead of being replaced or collapsed.
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}

		desc.setValidator(fieldValidator);
	} // end ThreadPoolConfigDescriptor()

	/**
	 * Method getAccessMode.
	 * 
	 * @returns AccessMode
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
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
		// identity is private and not set in this class, so this returns null.
		return identity;
	}

	/**
	 * Method getJavaClass.
	 * 
	 * @returns Class
	 */
	public java.lang.Class getJavaClass() {
		return com.drabenix.webservice.dataobjects.ThreadPoolConfig.class;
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
		// Returning itself makes Castor's validator run the name field's string validator whenever
		// a ThreadPoolConfig is validated.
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
