/*
 * Maps PrivilegeName to the content of a privilege element for Castor: an optional active boolean
 * followed by an optional group string, in that sequence. Each field has a handler that goes
 * through PrivilegeName's accessors, and a validator for its occurrence and its text. Castor reads
 * the namespace, the name and the validator back through the getters.
 */
package com.drabenix.webservice.dataobjects;

/**
 * Castor descriptor for PrivilegeName (written as the privilege element inside grant).
 */
public class PrivilegeNameDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
	private java.lang.String nsPrefix;
	private java.lang.String nsURI;
	private java.lang.String xmlName;
	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	public PrivilegeNameDescriptor() {
		super();
		nsURI = "http://www.vendor.example/product/namespaces/tig";
		xmlName = "PrivilegeName";
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.mapping.FieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		// With a sequence compositor, active must come before group, which is the order the
		// descriptors are added below.
		setCompositorAsSequence();

		//-- _active
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(boolean.class, "_active", "active", org.exolab.castor.xml.NodeType.Element);
		// getValue relies on the has flag. A PrivilegeName whose setActive was never called yields
		// null and no active element, while setActive(false) yields Boolean.FALSE and an element
		// holding false.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				PrivilegeName target = (PrivilegeName) object;
				if (!target.hasActive()) {
					return null;
				}
				return (target.getActive() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					PrivilegeName target = (PrivilegeName) object;
					// A null value leaves active unset, so hasActive stays false.
					if (value == null) {
						return;
					}
					target.setActive(((java.lang.Boolean) value).booleanValue());
				} catch (java.lang.Exception ex) {
					// A failure, such as a value that is not a Boolean, becomes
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

		//-- validation code for: _active
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// The element is optional, and when it is present its text must pass BooleanValidator.
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			org.exolab.castor.xml.validators.BooleanValidator typeValidator = new org.exolab.castor.xml.validators.BooleanValidator();
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		//-- _group
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_group", "group", org.exolab.castor.xml.NodeType.Element);
		// Immutable means Castor hands a new String to setValue rather than changing one in place.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				PrivilegeName target = (PrivilegeName) object;
				// A group that was never set comes back as null, and minOccurs 0 below lets a
				// privilege without a group pass validation.
				return target.getGroup();
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					PrivilegeName target = (PrivilegeName) object;
					// This sets the value rather than appending, because the field holds a single
					// group.
					target.setGroup((java.lang.String) value);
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

		//-- validation code for: _group
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		{ //-- local scope
			org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
			// preserve keeps the group text exactly as written, whitespace included.
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);
	} //-- com.drabenix.webservice.dataobjects.PrivilegeNameDescriptor()

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	} //-- org.exolab.castor.mapping.AccessMode getAccessMode()

	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	} //-- org.exolab.castor.mapping.ClassDescriptor getExtends()

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// Nothing assigns identity, so getIdentity returns null, meaning no key field.
		return this.identity;
	} //-- org.exolab.castor.mapping.FieldDescriptor getIdentity()

	public java.lang.Class getJavaClass() {
		return com.drabenix.webservice.dataobjects.PrivilegeName.class;
	} //-- java.lang.Class getJavaClass()

	public java.lang.String getNameSpacePrefix() {
		return this.nsPrefix;
	} //-- java.lang.String getNameSpacePrefix()

	public java.lang.String getNameSpaceURI() {
		return this.nsURI;
	} //-- java.lang.String getNameSpaceURI()

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// Returning itself makes the descriptor the object's validator, which applies the field
		// validators set in the constructor.
		return this;
	} //-- org.exolab.castor.xml.TypeValidator getValidator()

	public java.lang.String getXMLName() {
		return this.xmlName;
	} //-- java.lang.String getXMLName()
}
