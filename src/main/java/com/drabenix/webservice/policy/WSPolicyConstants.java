/*
 * Defines shared constants for WS-Policy handling: four distinct integer codes, 1 through 4, one
 * for each assertion or security-token kind, plus the string key AssertionMap.
 */
package com.drabenix.webservice.policy;

public class WSPolicyConstants
{
	//--------------------------------------------------------------------------------------------
	// DATA MEMBERS
	//--------------------------------------------------------------------------------------------
	public static final int    ATASSERTION          = 1;
	public static final int    ATALWAYSCAPABILITY   = 2;
	public static final int    USERNAME_SECURITYTOKEN = 3;
	public static final int    X509_SECURITYTOKEN   = 4;
	public static final String ASSERTION_MAP        = "AssertionMap";
}
