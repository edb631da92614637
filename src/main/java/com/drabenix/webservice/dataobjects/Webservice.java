package com.drabenix.webservice.dataobjects;

/**
 * Castor data object for the webservice element: one stored web service definition
 * (tig:///admin/wscontext/&lt;name&gt;), with its operations and its permissions.
 */
public class Webservice implements java.io.Serializable {
	/** The service name, the key of the stored document. */
	private java.lang.String _name;

	/** The relative URI the service is reached at. */
	private java.lang.String _uri;

	/** "true" or "false". */
	private java.lang.String _policyRequired;

	/**
	 * Each boolean pairs with a _has_ flag. The value counts only where the flag is true, since
	 * false is also the unset default.
	 */
	private boolean _isRest;
	/** keeps track of state for field: _isRest */
	private boolean _has_isRest;

	private boolean _allowHttpgetPortType;
	/** keeps track of state for field: _allowHttpgetPortType */
	private boolean _has_allowHttpgetPortType;

	private boolean _allowHttppostPortType;
	/** keeps track of state for field: _allowHttppostPortType */
	private boolean _has_allowHttppostPortType;

	private boolean _allowHttpputPortType;
	/** keeps track of state for field: _allowHttpputPortType */
	private boolean _has_allowHttpputPortType;

	private boolean _allowHttpdeletePortType;
	/** keeps track of state for field: _allowHttpdeletePortType */
	private boolean _has_allowHttpdeletePortType;

	private boolean _embedWsdlImports;
	/** keeps track of state for field: _embedWsdlImports */
	private boolean _has_embedWsdlImports;

	/** Monitor retention, an xs:dayTimeDuration lexical value. */
	private java.lang.String _retention;

	/** Monitor polling interval, an xs:dayTimeDuration lexical value. */
	private java.lang.String _interval;

	/**
	 * Operations in document order.
	 */
	private java.util.ArrayList _webserviceOperationList;

	/**
	 * Null until set; no GrantList is created by default.
	 */
	private com.drabenix.webservice.dataobjects.GrantList _webservicePermissions;

	public Webservice() {
		super();
		// Only the operation list is created here; the string fields and the permissions stay null
		// until set.
		_webserviceOperationList = new java.util.ArrayList();
	} //-- Webservice()

	/**
	 * Returns the value of field 'name'.
	 */
	public java.lang.String getName() {
		return this._name;
	} //-- java.lang.String getName()

	/**
	 * Sets the value of field 'name'.
	 */
	public void setName(java.lang.String name) {
		this._name = name;
	} //-- void setName(java.lang.String)

	/**
	 * Returns the value of field 'uri'.
	 */
	public java.lang.String getUri() {
		return this._uri;
	} //-- java.lang.String getUri()

	/**
	 * Sets the value of field 'uri'.
	 */
	public void setUri(java.lang.String uri) {
		this._uri = uri;
	} //-- void setUri(java.lang.String)

	/**
	 * Returns the value of field 'policyRequired'.
	 */
	public java.lang.String getPolicyRequired() {
		// Returned as stored; nothing here checks that it is "true" or "false".
		return this._policyRequired;
	} //-- java.lang.String getPolicyRequired()

	/**
	 * Sets the value of field 'policyRequired'.
	 */
	public void setPolicyRequired(java.lang.String policyRequired) {
		// Stored as given, so any string is accepted.
		this._policyRequired = policyRequired;
	} //-- void setPolicyRequired(java.lang.String)

	/**
	 * Returns the value of field 'isRest'.
	 */
	public boolean getIsRest() {
		return this._isRest;
	} //-- boolean getIsRest()

	/**
	 * Tells whether 'isRest' was ever set; an unset value is not written.
	 */
	public boolean hasIsRest() {
		return this._has_isRest;
	} //-- boolean hasIsRest()

	/**
	 * Sets the value of field 'isRest'.
	 */
	public void setIsRest(boolean isRest) {
		this._isRest = isRest;
		// The flag is set for false too, so an explicit false is written and only a never-set
		// value is left out.
		this._has_isRest = true;
	} //-- void setIsRest(boolean)

	/**
	 * Returns the value of field 'allowHttpgetPortType'.
	 */
	public boolean getAllowHttpgetPortType() {
		return this._allowHttpgetPortType;
	} //-- boolean getAllowHttpgetPortType()

	/**
	 * Tells whether 'allowHttpgetPortType' was ever set; an unset value is not written.
	 */
	public boolean hasAllowHttpgetPortType() {
		return this._has_allowHttpgetPortType;
	} //-- boolean hasAllowHttpgetPortType()

	/**
	 * Sets the value of field 'allowHttpgetPortType'.
	 */
	public void setAllowHttpgetPortType(boolean allowHttpgetPortType) {
		this._allowHttpgetPortType = allowHttpgetPortType;
		// As with isRest, false still marks the field as set.
		this._has_allowHttpgetPortType = true;
	} //-- void setAllowHttpgetPortType(boolean)

	/**
	 * Returns the value of field 'allowHttppostPortType'.
	 */
	public boolean getAllowHttppostPortType() {
		return this._allowHttppostPortType;
	} //-- boolean getAllowHttppostPortType()

	/**
	 * Tells whether 'allowHttppostPortType' was ever set; an unset value is not written.
	 */
	public boolean hasAllowHttppostPortType() {
		return this._has_allowHttppostPortType;
	} //-- boolean hasAllowHttppostPortType()

	/**
	 * Sets the value of field 'allowHttppostPortType'.
	 */
	public void setAllowHttppostPortType(boolean allowHttppostPortType) {
		this._allowHttppostPortType = allowHttppostPortType;
		// As with isRest, false still marks the field as set.
		this._has_allowHttppostPortType = true;
	} //-- void setAllowHttppostPortType(boolean)

	/**
	 * Returns the value of field 'allowHttpputPortType'.
	 */
	public boolean getAllowHttpputPortType() {
		return this._allowHttpputPortType;
	} //-- boolean getAllowHttpputPortType()

	/**
	 * Tells whether 'allowHttpputPortType' was ever set; an unset value is not written.
	 */
	public boolean hasAllowHttpputPortType() {
		return this._has_allowHttpputPortType;
	} //-- boolean hasAllowHttpputPortType()

	/**
	 * Sets the value of field 'allowHttpputPortType'.
	 */
	public void setAllowHttpputPortType(boolean allowHttpputPortType) {
		this._allowHttpputPortType = allowHttpputPortType;
		// As with isRest, false still marks the field as set.
		this._has_allowHttpputPortType = true;
	} //-- void setAllowHttpputPortType(boolean)

	/**
	 * Returns the value of field 'allowHttpdeletePortType'.
	 */
	public boolean getAllowHttpdeletePortType() {
		return this._allowHttpdeletePortType;
	} //-- boolean getAllowHttpdeletePortType()

	/**
	 * Tells whether 'allowHttpdeletePortType' was ever set; an unset value is not written.
	 */
	public boolean hasAllowHttpdeletePortType() {
		return this._has_allowHttpdeletePortType;
	} //-- boolean hasAllowHttpdeletePortType()

	/**
	 * Sets the value of field 'allowHttpdeletePortType'.
	 */
	public void setAllowHttpdeletePortType(boolean allowHttpdeletePortType) {
		this._allowHttpdeletePortType = allowHttpdeletePortType;
		// As with isRest, false still marks the field as set.
		this._has_allowHttpdeletePortType = true;
	} //-- void setAllowHttpdeletePortType(boolean)

	/**
	 * Returns the value of field 'embedWsdlImports'.
	 */
	public boolean getEmbedWsdlImports() {
		return this._embedWsdlImports;
	} //-- boolean getEmbedWsdlImports()

	/**
	 * Tells whether 'embedWsdlImports' was ever set; an unset value is not written.
	 */
	public boolean hasEmbedWsdlImports() {
		return this._has_embedWsdlImports;
	} //-- boolean hasEmbedWsdlImports()

	/**
	 * Sets the value of field 'embedWsdlImports'.
	 */
	public void setEmbedWsdlImports(boolean embedWsdlImports) {
		this._embedWsdlImports = embedWsdlImports;
		// As with isRest, false still marks the field as set.
		this._has_embedWsdlImports = true;
	} //-- void setEmbedWsdlImports(boolean)

	/**
	 * Returns the value of field 'retention'.
	 */
	public java.lang.String getRetention() {
		return this._retention;
	} //-- java.lang.String getRetention()

	/**
	 * Sets the value of field 'retention'.
	 */
	public void setRetention(java.lang.String retention) {
		// Not parsed here. As an example, "P1DT2H" means one day and two hours.
		this._retention = retention;
	} //-- void setRetention(java.lang.String)

	/**
	 * Returns the value of field 'interval'.
	 */
	public java.lang.String getInterval() {
		return this._interval;
	} //-- java.lang.String getInterval()

	/**
	 * Sets the value of field 'interval'.
	 */
	public void setInterval(java.lang.String interval) {
		// Not parsed here. As an example, "PT30S" means a thirty-second interval.
		this._interval = interval;
	} //-- void setInterval(java.lang.String)

	/**
	 * Appends one webservice-operation entry; the list keeps document order.
	 */
	public void addWebserviceOperation(com.drabenix.webservice.dataobjects.WebserviceOperation vWebserviceOperation) {
		// Null entries are accepted and stored as given.
		_webserviceOperationList.add(vWebserviceOperation);
	} //-- void addWebserviceOperation(com.drabenix.webservice.dataobjects.WebserviceOperation)

	/**
	 * Returns the entries in a new array; the descriptor marshals from it.
	 */
	public com.drabenix.webservice.dataobjects.WebserviceOperation[] getWebserviceOperation() {
		// The array is a copy, so changing it leaves the list untouched.
		return (com.drabenix.webservice.dataobjects.WebserviceOperation[]) _webserviceOperationList.toArray(new com.drabenix.webservice.dataobjects.WebserviceOperation[_webserviceOperationList.size()]);
	} //-- com.drabenix.webservice.dataobjects.WebserviceOperation[] getWebserviceOperation()

	/**
	 * Returns the value of field 'webservicePermissions'.
	 */
	public com.drabenix.webservice.dataobjects.GrantList getWebservicePermissions() {
		return this._webservicePermissions;
	} //-- com.drabenix.webservice.dataobjects.GrantList getWebservicePermissions()

	/**
	 * Sets the value of field 'webservicePermissions'.
	 */
	public void setWebservicePermissions(com.drabenix.webservice.dataobjects.GrantList webservicePermissions) {
		// The given list is stored by reference, not copied, so later additions to it show here.
		this._webservicePermissions = webservicePermissions;
	} //-- void setWebservicePermissions(com.drabenix.webservice.dataobjects.GrantList)

	/**
	 * Writes this object as SAX events; element names and namespace come from WebserviceDescriptor.
	 */
	public void marshal(org.xml.sax.ContentHandler handler)
		throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
	{
		// The ValidationException thrown here is org.exolab.castor.xml.ValidationException, not
		// com.drabenix.error.ValidationException.
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	} //-- void marshal(org.xml.sax.ContentHandler)
}
