/*
 * Maps GrantList to XML for Castor through a single multivalued field. Reading, each grant child
 * element becomes a Grant added to the list in document order; writing, the list goes back out as
 * repeated grant elements. The handler reaches the list only through GrantList's getGrant array
 * and addGrant. Castor builds each Grant through newInstance, fills it using GrantDescriptor, and
 * then passes it to setValue.
 */
package com.drabenix.webservice.dataobjects;

/**
 * Castor descriptor for GrantList: repeated grant elements.
 */
public class GrantListDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
	private java.lang.String nsPrefix;
	private java.lang.String nsURI;
	private java.lang.String xmlName;
	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	public GrantListDescriptor() {
		super();
		nsURI = "http://www.vendor.example/product/namespaces/tig";
		xmlName = "GrantList";
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.mapping.FieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		// With a sequence compositor, children must follow the order of the field descriptors
		// added below, and there is only the grant field.
		setCompositorAsSequence();

		//-- _grantList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.drabenix.webservice.dataobjects.Grant.class, "_grantList", "grant", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
				GrantList target = (GrantList) object;
				// Castor writes one grant element per array entry, so an empty list writes none.
				return target.getGrant();
			}

			public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					GrantList target = (GrantList) object;
					// Called once per grant element read, so three grant elements give three
					// entries in that order.
					target.addGrant((com.drabenix.webservice.dataobjects.Grant) value);
				} catch (java.lang.Exception ex) {
					// A failure, such as a value that is not a Grant, surfaces as
					// IllegalStateException carrying only the text of the original exception.
					throw new IllegalStateException(ex.toString());
				}
			}

			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.drabenix.webservice.dataobjects.Grant();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://www.vendor.example/product/namespaces/tig");
		desc.setMultivalued(true);
		addFieldDescriptor(desc);

		//-- validation code for: _grantList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Zero grants is valid, so an empty GrantList passes validation.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
	} //-- com.drabenix.webservice.dataobjects.GrantListDescriptor()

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
		return com.drabenix.webservice.dataobjects.GrantList.class;
	} //-- java.lang.Class getJavaClass()

	public java.lang.String getNameSpacePrefix() {
		return this.nsPrefix;
	} //-- java.lang.String getNameSpacePrefix()

	public java.lang.String getNameSpaceURI() {
		return this.nsURI;
	} //-- java.lang.String getNameSpaceURI()

	public org.exolab.castor.xml.TypeValidator getValidator() {
		return this;
	} //-- org.exolab.castor.xml.TypeValidator getValidator()

	public java.lang.String getXMLName() {
		return this.xmlName;
	} //-- java.lang.String getXMLName()
}
