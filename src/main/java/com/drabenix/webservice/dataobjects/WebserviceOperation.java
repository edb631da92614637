package com.drabenix.webservice.dataobjects;

/**
 * Castor data object for the webservice-operation element of a stored web service.
 */
public class WebserviceOperation implements java.io.Serializable {
	/** Local name of the stored statement or function. */
	private java.lang.String _name;

	/** Namespace of the statement; absent for stored queries. */
	private java.lang.String _nameSpaceUri;

	/**
	 * Optional; stays null when the default-content-type element is absent.
	 */
	private java.lang.String _defaultContentType;

	/**
	 * No-argument constructor that WebserviceDescriptor's handler calls to create one object for
	 * each webservice-operation element.
	 */
	public WebserviceOperation() {
		super();
	} //-- WebserviceOperation()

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
	 * Returns the value of field 'nameSpaceUri'.
	 */
	public java.lang.String getNameSpaceUri() {
		return this._nameSpaceUri;
	} //-- java.lang.String getNameSpaceUri()

	/**
	 * Sets the value of field 'nameSpaceUri'.
	 */
	public void setNameSpaceUri(java.lang.String nameSpaceUri) {
		this._nameSpaceUri = nameSpaceUri;
	} //-- void setNameSpaceUri(java.lang.String)

	/**
	 * Returns the value of field 'defaultContentType'.
	 */
	public java.lang.String getDefaultContentType() {
		return this._defaultContentType;
	} //-- java.lang.String getDefaultContentType()

	/**
	 * Sets the value of field 'defaultContentType'.
	 */
	public void setDefaultContentType(java.lang.String defaultContentType) {
		this._defaultContentType = defaultContentType;
	} //-- void setDefaultContentType(java.lang.String)
}
