/*
 * Maps WebserviceOperation to and from the webservice-operation element, which may appear
 * repeatedly inside a webservice element. The constructor registers three child elements in
 * sequence order: name, name-space-uri, then default-content-type. Each one has a handler that
 * forwards to the matching getter or setter, and a string validator that preserves whitespace.
 * Only name is required; the getters after the constructor return the class, element name and
 * namespace it stored.
 */
package com.drabenix.webservice.dataobjects;

/**
 * Castor descriptor that maps WebserviceOperation to the webservice-operation element.
 */
public class WebserviceOperationDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
	/**
	 * Never assigned, so getNameSpacePrefix always returns null.
	 */
	private java.lang.String nsPrefix;
	private java.lang.String nsURI;
	private java.lang.String xmlName;
	/**
	 * Never assigned, so getIdentity returns null and an operation has no identity field.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	public WebserviceOperationDescriptor() {
		super();
		nsURI = "http://www.vendor.example/product/namespaces/tig";
		xmlName = "webservice-operation";
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.mapping.FieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		// Sequence order: an operation must list name before name-space-uri, and name-space-uri
		// before default-content-type.
		setCompositorAsSequence();

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", org.exolab.castor.xml.NodeType.Element);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				WebserviceOperation target = (WebserviceOperation) object;
				return target.getName();
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					WebserviceOperation target = (WebserviceOperation) object;
					// Cast or setter failures become IllegalStateException carrying only the
					// cause's toString text.
					target.setName((java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			// Null: a String child has no nested content to fill, so no instance is supplied here.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
		// name is the one required child: with minOccurs 1 below, an operation without it fails
		// validation.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _name
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		{ //-- local scope
			org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _nameSpaceUri
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_nameSpaceUri", "name-space-uri", org.exolab.castor.xml.NodeType.Element);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				WebserviceOperation target = (WebserviceOperation) object;
				return target.getNameSpaceUri();
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					WebserviceOperation target = (WebserviceOperation) object;
					target.setNameSpaceUri((java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _nameSpaceUri
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// minOccurs is 0 and setRequired is never called, so name-space-uri may be omitted;
		// getNameSpaceUri then keeps its default of null.
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _defaultContentType
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_defaultContentType", "default-content-type", org.exolab.castor.xml.NodeType.Element);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				WebserviceOperation target = (WebserviceOperation) object;
				return target.getDefaultContentType();
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					WebserviceOperation target = (WebserviceOperation) object;
					target.setDefaultContentType((java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _defaultContentType
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Optional as well; no list of allowed content types is enforced, so any text passes this
		// StringValidator.
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);
	} //-- com.drabenix.webservice.dataobjects.WebserviceOperationDescriptor()

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	} //-- org.exolab.castor.mapping.AccessMode getAccessMode()

	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	} //-- org.exolab.castor.mapping.ClassDescriptor getExtends()

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return this.identity;
	} //-- org.exolab.castor.mapping.FieldDescriptor getIdentity()

	public java.lang.Class getJavaClass() {
		// Class Castor creates for each webservice-operation element, matching the cast in every
		// handler above.
		return com.drabenix.webservice.dataobjects.WebserviceOperation.class;
	} //-- java.lang.Class getJavaClass()

	public java.lang.String getNameSpacePrefix() {
		return this.nsPrefix;
	} //-- java.lang.String getNameSpacePrefix()

	public java.lang.String getNameSpaceURI() {
		return this.nsURI;
	} //-- java.lang.String getNameSpaceURI()

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// Returns itself, so validating an operation applies the three field validators registered
		// in the constructor.
		return this;
	} //-- org.exolab.castor.xml.TypeValidator getValidator()

	public java.lang.String getXMLName() {
		return this.xmlName;
	} //-- java.lang.String getXMLName()
}
