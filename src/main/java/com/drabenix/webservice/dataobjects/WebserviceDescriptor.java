/*
 * Tells the Castor XML framework how to turn a Webservice object into a webservice element and
 * back again. The constructor registers one field descriptor per child element. Each descriptor is
 * paired with an anonymous handler that reads or writes the matching Webservice property, and with
 * a validator that sets how often the element may occur and what content it accepts. Because the
 * compositor is a sequence, descriptors must be added in the order the children appear: name, uri,
 * policy-required, is-rest, the four allow-http…-port-type flags, embed-wsdl-imports, retention,
 * interval, any number of webservice-operation, then webservice-permissions. The short getters
 * after the constructor hand Castor the mapped class, element name, namespace and validator that
 * the constructor set up.
 */
package com.drabenix.webservice.dataobjects;

/**
 * Castor descriptor that maps Webservice to the webservice element; every field is a child element
 * in the tig namespace, in the order below.
 */
public class WebserviceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
	/**
	 * Never assigned, so it stays null and getNameSpacePrefix offers no fixed prefix for the tig
	 * namespace.
	 */
	private java.lang.String nsPrefix;
	/**
	 * Namespace of the webservice element itself; each child descriptor below is given the same
	 * URI separately through setNameSpaceURI.
	 */
	private java.lang.String nsURI;
	/**
	 * Local element name that getXMLName reports and that Castor matches when reading a document.
	 */
	private java.lang.String xmlName;
	/**
	 * Never assigned, so getIdentity returns null and Webservice has no identity field for Castor
	 * to key on.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	public WebserviceDescriptor() {
		super();
		nsURI = "http://www.vendor.example/product/namespaces/tig";
		xmlName = "webservice";
		// desc, handler and fieldValidator are reused for every field in turn, so each block must
		// call addFieldDescriptor and setValidator on its own desc before the next block reassigns
		// the variable.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.mapping.FieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		// Makes the children an ordered sequence, so every addFieldDescriptor call below fixes a
		// position; moving a block changes where that element must appear, and a document with uri
		// before name would no longer match.
		setCompositorAsSequence();

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", org.exolab.castor.xml.NodeType.Element);
		// Marks the String value as immutable: it is replaced whole through setValue rather than
		// built up in place, which fits newInstance returning null.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			// Reads through the Webservice getter; the cast is not inside a try, so an object of
			// another type fails here with a plain ClassCastException.
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Webservice target = (Webservice) object;
				return target.getName();
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				// Any failure in the cast or the setter, such as a value that is not a String, is
				// rethrown as IllegalStateException carrying only ex.toString(), so the original
				// stack trace is not kept.
				try {
					Webservice target = (Webservice) object;
					target.setName((java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			// Returns null because a String value has no nested children for Castor to fill into a
			// fresh instance.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
		// name is mandatory: setRequired here and minOccurs 1 below mean a webservice element
		// without a name child fails validation.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _name
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		{ //-- local scope
			org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
			// Keeps the element text's whitespace exactly as written, so a name with leading or
			// trailing spaces reaches setName unchanged.
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _uri
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_uri", "uri", org.exolab.castor.xml.NodeType.Element);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Webservice target = (Webservice) object;
				return target.getUri();
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Webservice target = (Webservice) object;
					target.setUri((java.lang.String) value);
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
		// uri follows the same rule as name: it is required and, with minOccurs 1, must be present
		// for validation to pass.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _uri
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		{ //-- local scope
			org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _policyRequired
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_policyRequired", "policy-required", org.exolab.castor.xml.NodeType.Element);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Webservice target = (Webservice) object;
				return target.getPolicyRequired();
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Webservice target = (Webservice) object;
					target.setPolicyRequired((java.lang.String) value);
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
		// Unlike name and uri, there is no setRequired call here, and minOccurs is 0 below, so
		// policy-required may be left out; it is also held as free text, not as a boolean.
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _policyRequired
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _isRest
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(boolean.class, "_isRest", "is-rest", org.exolab.castor.xml.NodeType.Element);
		// The boolean fields skip setImmutable; their handlers convert between the primitive flag
		// on Webservice and Boolean objects.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Webservice target = (Webservice) object;
				// hasIsRest separates never set from false: if the flag was never set, getValue
				// returns null, so the field counts as absent; after setIsRest(true) it returns
				// Boolean.TRUE.
				if (!target.hasIsRest()) {
					return null;
				}
				return (target.getIsRest() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Webservice target = (Webservice) object;
					// A null value is ignored, which leaves the flag unset instead of forcing it
					// to false, so hasIsRest keeps reporting false.
					if (value == null) {
						return;
					}
					// Unboxing assumes the value is a Boolean; anything else raises
					// ClassCastException, which the catch below turns into IllegalStateException.
					target.setIsRest(((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _isRest
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			// Content is checked as a boolean rather than as free text, unlike the string fields
			// of this element.
			org.exolab.castor.xml.validators.BooleanValidator typeValidator = new org.exolab.castor.xml.validators.BooleanValidator();
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _allowHttpgetPortType
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(boolean.class, "_allowHttpgetPortType", "allow-httpget-port-type", org.exolab.castor.xml.NodeType.Element);
		// allow-httpget-port-type repeats the is-rest pattern, as do the httppost, httpput and
		// httpdelete flags and embed-wsdl-imports after it: getValue returns null while the
		// has-method is false, and a null input is ignored on set.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Webservice target = (Webservice) object;
				if (!target.hasAllowHttpgetPortType()) {
					return null;
				}
				return (target.getAllowHttpgetPortType() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Webservice target = (Webservice) object;
					if (value == null) {
						return;
					}
					target.setAllowHttpgetPortType(((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _allowHttpgetPortType
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Optional like every boolean flag here: minOccurs is 0 and setRequired is never called.
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			org.exolab.castor.xml.validators.BooleanValidator typeValidator = new org.exolab.castor.xml.validators.BooleanValidator();
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _allowHttppostPortType
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(boolean.class, "_allowHttppostPortType", "allow-httppost-port-type", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Webservice target = (Webservice) object;
				if (!target.hasAllowHttppostPortType()) {
					return null;
				}
				return (target.getAllowHttppostPortType() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Webservice target = (Webservice) object;
					if (value == null) {
						return;
					}
					target.setAllowHttppostPortType(((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _allowHttppostPortType
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			org.exolab.castor.xml.validators.BooleanValidator typeValidator = new org.exolab.castor.xml.validators.BooleanValidator();
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _allowHttpputPortType
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(boolean.class, "_allowHttpputPortType", "allow-httpput-port-type", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Webservice target = (Webservice) object;
				// Same unset check as the other flags; for a Webservice where
				// setAllowHttpputPortType was never called, this yields null, not Boolean.FALSE.
				if (!target.hasAllowHttpputPortType()) {
					return null;
				}
				return (target.getAllowHttpputPortType() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Webservice target = (Webservice) object;
					if (value == null) {
						return;
					}
					target.setAllowHttpputPortType(((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _allowHttpputPortType
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			org.exolab.castor.xml.validators.BooleanValidator typeValidator = new org.exolab.castor.xml.validators.BooleanValidator();
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _allowHttpdeletePortType
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(boolean.class, "_allowHttpdeletePortType", "allow-httpdelete-port-type", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Webservice target = (Webservice) object;
				if (!target.hasAllowHttpdeletePortType()) {
					return null;
				}
				return (target.getAllowHttpdeletePortType() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Webservice target = (Webservice) object;
					if (value == null) {
						return;
					}
					// Only reached for a non-null value, so a missing value never clears a flag
					// that was already set.
					target.setAllowHttpdeletePortType(((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _allowHttpdeletePortType
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			org.exolab.castor.xml.validators.BooleanValidator typeValidator = new org.exolab.castor.xml.validators.BooleanValidator();
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _embedWsdlImports
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(boolean.class, "_embedWsdlImports", "embed-wsdl-imports", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Webservice target = (Webservice) object;
				// Unset embed-wsdl-imports yields null here, just as the port-type flags do.
				if (!target.hasEmbedWsdlImports()) {
					return null;
				}
				return (target.getEmbedWsdlImports() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Webservice target = (Webservice) object;
					if (value == null) {
						return;
					}
					target.setEmbedWsdlImports(((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _embedWsdlImports
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			org.exolab.castor.xml.validators.BooleanValidator typeValidator = new org.exolab.castor.xml.validators.BooleanValidator();
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _retention
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_retention", "retention", org.exolab.castor.xml.NodeType.Element);
		// retention is optional text with whitespace preserved; no pattern is set on its
		// StringValidator, so any string reaches setRetention.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Webservice target = (Webservice) object;
				return target.getRetention();
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Webservice target = (Webservice) object;
					target.setRetention((java.lang.String) value);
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

		//-- validation code for: _retention
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _interval
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_interval", "interval", org.exolab.castor.xml.NodeType.Element);
		// interval is declared as java.lang.String, so at this level it is accepted as any text
		// rather than checked as a number or a duration.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Webservice target = (Webservice) object;
				return target.getInterval();
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Webservice target = (Webservice) object;
					target.setInterval((java.lang.String) value);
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

		//-- validation code for: _interval
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _webserviceOperationList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.dataobjects.WebserviceOperation.class, "_webserviceOperationList", "webservice-operation", org.exolab.castor.xml.NodeType.Element);
		// Handles the repeated webservice-operation children, whose own content is mapped by
		// WebserviceOperationDescriptor.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Webservice target = (Webservice) object;
				// Returns whatever getWebserviceOperation holds; because the descriptor is
				// multivalued, Castor writes one webservice-operation element per item.
				return target.getWebserviceOperation();
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Webservice target = (Webservice) object;
					// setValue appends rather than replaces: Castor calls it once per
					// webservice-operation element, so three such elements in a document lead to
					// three addWebserviceOperation calls, in document order.
					target.addWebserviceOperation((com.drabenix.webservice.dataobjects.WebserviceOperation) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public java.lang.Object newInstance(java.lang.Object parent) {
				// Supplies a fresh, empty WebserviceOperation for each element, so that Castor can
				// fill in its children before passing it to setValue.
				return new com.drabenix.webservice.dataobjects.WebserviceOperation();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
		// Multivalued with minOccurs 0 below, so zero or more operations may appear, all placed
		// between interval and webservice-permissions.
		desc.setMultivalued(true);
		addFieldDescriptor(desc);

		//-- validation code for: _webserviceOperationList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Only an occurrence count is set; no content validator is attached to the operation list
		// at this level.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);

		//-- _webservicePermissions
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.dataobjects.GrantList.class, "_webservicePermissions", "webservice-permissions", org.exolab.castor.xml.NodeType.Element);
		// webservice-permissions is a single nested GrantList, not a list of elements.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Webservice target = (Webservice) object;
				return target.getWebservicePermissions();
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Webservice target = (Webservice) object;
					// Single-valued, so setValue stores the given GrantList in place of any
					// previous one instead of adding to it.
					target.setWebservicePermissions((com.drabenix.webservice.dataobjects.GrantList) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public java.lang.Object newInstance(java.lang.Object parent) {
				// Creates an empty GrantList for Castor to fill from the element's children before
				// setValue stores it on the Webservice.
				return new com.drabenix.webservice.dataobjects.GrantList();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _webservicePermissions
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		// Optional: a webservice element may end after its operations with no
		// webservice-permissions child.
		desc.setValidator(fieldValidator);
	} //-- com.drabenix.webservice.dataobjects.WebserviceDescriptor()

	/**
	 * Null, so no access mode is declared for this mapping.
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	} //-- org.exolab.castor.mapping.AccessMode getAccessMode()

	/**
	 * Null: Webservice is mapped without a parent descriptor, so all of its elements come from the
	 * list built in the constructor.
	 */
	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	} //-- org.exolab.castor.mapping.ClassDescriptor getExtends()

	/**
	 * Returns the identity field, which is never assigned, so the result is always null.
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return this.identity;
	} //-- org.exolab.castor.mapping.FieldDescriptor getIdentity()

	/**
	 * Class that Castor creates for a webservice element, and the type every handler above casts
	 * its target to.
	 */
	public java.lang.Class getJavaClass() {
		return com.drabenix.webservice.dataobjects.Webservice.class;
	} //-- java.lang.Class getJavaClass()

	/**
	 * Null, since nsPrefix is never set.
	 */
	public java.lang.String getNameSpacePrefix() {
		return this.nsPrefix;
	} //-- java.lang.String getNameSpacePrefix()

	public java.lang.String getNameSpaceURI() {
		return this.nsURI;
	} //-- java.lang.String getNameSpaceURI()

	/**
	 * The descriptor acts as its own validator, so validating a Webservice applies each field
	 * validator registered in the constructor; a missing name or uri is caught this way.
	 */
	public org.exolab.castor.xml.TypeValidator getValidator() {
		return this;
	} //-- org.exolab.castor.xml.TypeValidator getValidator()

	/**
	 * Returns webservice, the name set in the constructor.
	 */
	public java.lang.String getXMLName() {
		return this.xmlName;
	} //-- java.lang.String getXMLName()
}
