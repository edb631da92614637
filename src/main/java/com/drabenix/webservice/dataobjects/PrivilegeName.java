package com.drabenix.webservice.dataobjects;

/**
 * Castor data object for a privilege element of a grant: a group and whether it is active.
 */
public class PrivilegeName implements java.io.Serializable {
	/**
	 * Meaningful only where hasActive is true, because false here can also mean never set.
	 */
	private boolean _active;
	/** keeps track of state for field: _active */
	private boolean _has_active;

	/**
	 * Null until set, since the element is optional.
	 */
	private java.lang.String _group;

	public PrivilegeName() {
		super();
	} //-- PrivilegeName()

	/**
	 * Returns the value of field 'active'.
	 */
	public boolean getActive() {
		return this._active;
	} //-- boolean getActive()

	/**
	 * Tells whether 'active' was ever set; an unset value is not written.
	 */
	public boolean hasActive() {
		return this._has_active;
	} //-- boolean hasActive()

	/**
	 * Sets the value of field 'active'.
	 */
	public void setActive(boolean active) {
		this._active = active;
		// Set for false too, so an explicit false is written.
		this._has_active = true;
	} //-- void setActive(boolean)

	/**
	 * Returns the value of field 'group'.
	 */
	public java.lang.String getGroup() {
		return this._group;
	} //-- java.lang.String getGroup()

	/**
	 * Sets the value of field 'group'.
	 */
	public void setGroup(java.lang.String group) {
		this._group = group;
	} //-- void setGroup(java.lang.String)
}
