/*
 * Holds a fixed list of three URL path names: coordinator, participant and schema.
 */
package com.drabenix.webservice.framework;

public interface WebserviceConstants
{
	public static final String[] RERSERVED_URLS = {"coordinator","participant","schema"};
}
