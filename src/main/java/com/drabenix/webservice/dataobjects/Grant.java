package com.drabenix.webservice.dataobjects;

/**
 * Castor data object for the grant element: one permission with the groups and privileges it is granted to.
 */
public class Grant implements java.io.Serializable {
	/** Stored as the permission name, through GrantFieldHandler. */
	private com.drabenix.server.security.TLSPermissionConstant _permission;

	/**
	 * Read it only together with hasSystemModeRequired, because false here can also mean never
	 * set.
	 */
	private boolean _systemModeRequired;
	/** keeps track of state for field: _systemModeRequired */
	private boolean _has_systemModeRequired;

	/**
	 * Group names as String in document order; duplicates are kept.
	 */
	private java.util.ArrayList _groupList;

	/**
	 * PrivilegeName entries in document order.
	 */
	private java.util.ArrayList _privilegeList;

	/**
	 * Both lists exist from the start, so the add and count methods never meet null; the
	 * permission stays null until set.
	 */
	public Grant() {
		super();
		_groupList = new java.util.ArrayList();
		_privilegeList = new java.util.ArrayList();
	} //-- Grant()

	/**
	 * Returns the value of field 'permission'.
	 */
	public com.drabenix.server.security.TLSPermissionConstant getPermission() {
		return this._permission;
	} //-- com.drabenix.server.security.TLSPermissionConstant getPermission()

	/**
	 * Sets the value of field 'permission'.
	 */
	public void setPermission(com.drabenix.server.security.TLSPermissionConstant permission) {
		this._permission = permission;
	} //-- void setPermission(com.drabenix.server.security.TLSPermissionConstant)

	/**
	 * Returns the value of field 'systemModeRequired'.
	 */
	public boolean getSystemModeRequired() {
		return this._systemModeRequired;
	} //-- boolean getSystemModeRequired()

	/**
	 * Tells whether 'systemModeRequired' was ever set; an unset value is not written.
	 */
	public boolean hasSystemModeRequired() {
		return this._has_systemModeRequired;
	} //-- boolean hasSystemModeRequired()

	/**
	 * Sets the value of field 'systemModeRequired'.
	 */
	public void setSystemModeRequired(boolean systemModeRequired) {
		this._systemModeRequired = systemModeRequired;
		// The flag is set for false too, so an explicit false is written and only a never-set
		// value is left out.
		this._has_systemModeRequired = true;
	} //-- void setSystemModeRequired(boolean)

	/**
	 * Appends one group entry; the list keeps document order.
	 */
	public void addGroup(java.lang.String vGroup) {
		_groupList.add(vGroup);
	} //-- void addGroup(java.lang.String)

	public java.lang.String getGroup(int index) throws java.lang.IndexOutOfBoundsException {
		// The index must lie in 0 to getGroupCount() - 1.
		return (java.lang.String) _groupList.get(index);
	} //-- java.lang.String getGroup(int)

	/**
	 * Returns the entries in a new array; the descriptor marshals from it.
	 */
	public java.lang.String[] getGroup() {
		// The array is a copy, so changing it leaves the list untouched.
		return (java.lang.String[]) _groupList.toArray(new java.lang.String[_groupList.size()]);
	} //-- java.lang.String[] getGroup()

	public int getGroupCount() {
		return _groupList.size();
	} //-- int getGroupCount()

	/**
	 * Appends one privilege entry; the list keeps document order.
	 */
	public void addPrivilege(com.drabenix.webservice.dataobjects.PrivilegeName vPrivilege) {
		// Null entries are accepted and stored as given.
		_privilegeList.add(vPrivilege);
	} //-- void addPrivilege(com.drabenix.webservice.dataobjects.PrivilegeName)

	public com.drabenix.webservice.dataobjects.PrivilegeName getPrivilege(int index) throws java.lang.IndexOutOfBoundsException {
		return (com.drabenix.webservice.dataobjects.PrivilegeName) _privilegeList.get(index);
	} //-- com.drabenix.webservice.dataobjects.PrivilegeName getPrivilege(int)

	/**
	 * Returns the entries in a new array; the descriptor marshals from it.
	 */
	public com.drabenix.webservice.dataobjects.PrivilegeName[] getPrivilege() {
		return (com.drabenix.webservice.dataobjects.PrivilegeName[]) _privilegeList.toArray(new com.drabenix.webservice.dataobjects.PrivilegeName[_privilegeList.size()]);
	} //-- com.drabenix.webservice.dataobjects.PrivilegeName[] getPrivilege()

	public int getPrivilegeCount() {
		return _privilegeList.size();
	} //-- int getPrivilegeCount()
}
