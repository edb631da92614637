package com.drabenix.webservice.dataobjects;

/**
 * Castor data object for a list of grants (the webservice-permissions element).
 */
public class GrantList implements java.io.Serializable {
	private java.util.ArrayList _grantList;

	public GrantList() {
		super();
		// The list is never null; an empty one yields no grant elements.
		_grantList = new java.util.ArrayList();
	} //-- GrantList()

	/**
	 * Appends one grant entry; the list keeps document order.
	 */
	public void addGrant(com.drabenix.webservice.dataobjects.Grant vGrant) {
		// Null and repeated grants are stored as given.
		_grantList.add(vGrant);
	} //-- void addGrant(com.drabenix.webservice.dataobjects.Grant)

	public com.drabenix.webservice.dataobjects.Grant getGrant(int index) throws java.lang.IndexOutOfBoundsException {
		return (com.drabenix.webservice.dataobjects.Grant) _grantList.get(index);
	} //-- com.drabenix.webservice.dataobjects.Grant getGrant(int)

	/**
	 * Returns the entries in a new array; the descriptor marshals from it.
	 */
	public com.drabenix.webservice.dataobjects.Grant[] getGrant() {
		// The array is a copy, so changing it leaves the list untouched.
		return (com.drabenix.webservice.dataobjects.Grant[]) _grantList.toArray(new com.drabenix.webservice.dataobjects.Grant[_grantList.size()]);
	} //-- com.drabenix.webservice.dataobjects.Grant[] getGrant()

	public int getGrantCount() {
		return _grantList.size();
	} //-- int getGrantCount()
}
