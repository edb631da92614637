/*
 * Maps Grant to and from the grant element for Castor. The constructor registers one field
 * descriptor per child element. Each has a handler that reads or writes the Grant through its
 * accessors, and a validator that sets how often the child may occur. Because the compositor is a
 * sequence, the children must come as permission, system-mode-required, group, then privilege,
 * which is the order the descriptors are added. Castor reads the namespace, the element name and
 * the validator back through the getters at the end.
 */
package com.drabenix.webservice.dataobjects;

/**
 * Castor descriptor that maps Grant to the grant element.
 */
public class GrantDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
	private java.lang.String nsPrefix;
	private java.lang.String nsURI;
	private java.lang.String xmlName;
	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	public GrantDescriptor() {
		super();
		nsURI = "http://www.vendor.example/product/namespaces/tig";
		xmlName = "grant";
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.mapping.FieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		// With a sequence compositor, reordering the addFieldDescriptor calls below changes the
		// order the child elements must take.
		setCompositorAsSequence();

		//-- _permission
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_permission", "permission", org.exolab.castor.xml.NodeType.Element);
		// The XML value is a String even though Grant holds a TLSPermissionConstant, and
		// GrantFieldHandler converts between the two. Immutable means Castor hands a new value to
		// the handler rather than changing an existing one.
		desc.setImmutable(true);
		// GrantFieldHandler writes the permission's name and reads it back through TLSPermissionConstant.get.
		handler = new com.drabenix.webservice.fieldhandlers.GrantFieldHandler();
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
		// This works together with minOccurs 1 below, so a grant without a permission element
		// fails validation.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _permission
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);

		//-- _systemModeRequired
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(boolean.class, "_systemModeRequired", "system-mode-required", org.exolab.castor.xml.NodeType.Element);
		// The boolean handler relies on the has flag. getValue gives null for a value that was
		// never set, so that element is left out, but a value set to false is still written. For
		// example, setSystemModeRequired(false) yields Boolean.FALSE and an element, while a fresh
		// Grant yields null and no element.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Grant target = (Grant) object;
				if (!target.hasSystemModeRequired()) {
					return null;
				}
				return (target.getSystemModeRequired() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Grant target = (Grant) object;
					// An absent value leaves the field unset, so hasSystemModeRequired stays
					// false.
					if (value == null) {
						return;
					}
					target.setSystemModeRequired(((java.lang.Boolean) value).booleanValue());
				} catch (java.lang.Exception ex) {
					// A failure, such as a value that is not a Boolean, surfaces as
					// IllegalStateException carrying only the text of the original exception.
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

		//-- validation code for: _systemModeRequired
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// The element is optional, and when it is present its text must pass BooleanValidator.
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			org.exolab.castor.xml.validators.BooleanValidator typeValidator = new org.exolab.castor.xml.validators.BooleanValidator();
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _groupList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_groupList", "group", org.exolab.castor.xml.NodeType.Element);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Grant target = (Grant) object;
				// Returns a fresh array of every group, and Castor writes one group element per
				// entry in list order.
				return target.getGroup();
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Grant target = (Grant) object;
					// Called once for each group element read. Duplicates are appended rather than
					// merged, so two identical group elements give two entries.
					target.addGroup((java.lang.String) value);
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
		desc.setMultivalued(true);
		addFieldDescriptor(desc);

		//-- validation code for: _groupList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
			// preserve keeps the group text as written, with no collapsing or trimming of
			// whitespace.
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _privilegeList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.dataobjects.PrivilegeName.class, "_privilegeList", "privilege", org.exolab.castor.xml.NodeType.Element);
		// This field is not marked immutable because each privilege is a PrivilegeName object,
		// which Castor fills through PrivilegeNameDescriptor before setValue appends it.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				Grant target = (Grant) object;
				return target.getPrivilege();
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Grant target = (Grant) object;
					target.addPrivilege((com.drabenix.webservice.dataobjects.PrivilegeName) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public java.lang.Object newInstance(java.lang.Object parent) {
				// Gives Castor an empty PrivilegeName to fill from each privilege element.
				return new com.drabenix.webservice.dataobjects.PrivilegeName();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
		desc.setMultivalued(true);
		addFieldDescriptor(desc);

		//-- validation code for: _privilegeList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Any number of privilege elements is valid, including none, and no type validator is set
		// for this field.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
	} //-- com.drabenix.webservice.dataobjects.GrantDescriptor()

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	} //-- org.exolab.castor.mapping.AccessMode getAccessMode()

	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	} //-- org.exolab.castor.mapping.ClassDescriptor getExtends()

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// Nothing assigns identity, so no key field is reported.
		return this.identity;
	} //-- org.exolab.castor.mapping.FieldDescriptor getIdentity()

	public java.lang.Class getJavaClass() {
		return com.drabenix.webservice.dataobjects.Grant.class;
	} //-- java.lang.Class getJavaClass()

	public java.lang.String getNameSpacePrefix() {
		return this.nsPrefix;
	} //-- java.lang.String getNameSpacePrefix()

	public java.lang.String getNameSpaceURI() {
		return this.nsURI;
	} //-- java.lang.String getNameSpaceURI()

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor is its own validator and applies the field validators set in the
		// constructor.
		return this;
	} //-- org.exolab.castor.xml.TypeValidator getValidator()

	public java.lang.String getXMLName() {
		return this.xmlName;
	} //-- java.lang.String getXMLName()
}
