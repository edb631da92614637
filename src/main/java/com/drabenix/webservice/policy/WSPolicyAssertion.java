package com.drabenix.webservice.policy;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Interface for a WS-Policy assertion.
 */
public interface WSPolicyAssertion
{
	/** The assertion <code>usage</code> attribute value for a required assertion in a policy. */
	public static final CharArrayReference USAGE_REQUIRED = new CharString("Required");

	/** The assertion <code>usage</code> attribute value for a rejected assertion in a policy. */
	public static final CharArrayReference USAGE_REJECTED = new CharString("Rejected");

	/** The assertion <code>usage</code> attribute value for an optional assertion in a policy. */
	public static final CharArrayReference USAGE_OPTIONAL = new CharString("Optional");

	/** The assertion <code>usage</code> attribute value for an observed assertion in a policy. */
	public static final CharArrayReference USAGE_OBSERVED = new CharString("Observed");

	/** The assertion <code>usage</code> attribute value for an ignored assertion in a policy. */
	public static final CharArrayReference USAGE_IGNORED = new CharString("Ignored");


	/** Identifies the namespace for the WS-Policy attributes and elements. */
	public static final CharArrayReference WSP_URI = new CharString("http://schemas.xmlsoap.org/ws/2002/12/policy");

	/** Name identifying the usage assertion attribute. <code>wsp:Usage</code>. */
	public static final QName USAGE = new QName(WSP_URI, new CharString("Usage"));

	/** Name identifying the preference assertion attribute. <code>wsp:Preference</code>. */
	public static final QName PREFERENCE = new QName(WSP_URI, new CharString("Preference"));

	/**
	 * Checks if the policy assertion is optional.
	 *
	 * @return return true if the assertion is optional, false otherwise.
	 */
	boolean isOptional();

	/**
	 * Get the preference of the policy assertion.
	 *
	 * @return the value of the preference.
	 */
	int getPreference();

	/**
	 * Get the usage of the policy assertion.
	 *
	 * @return the value of the usage.
	 */
	CharArrayReference getUsage();

	/**
	 * Validate as a participant in a conjunction or as a boolean value in itself.
	 *
	 * @param globalContext the global context
	 *
	 * @return <code>true</code> on success; <code>false</code> otherwise.
	 *
	 * @throws  TLException on error.
	 */
	boolean validate(GlobalContext globalContext)
	                throws TLException;
}
