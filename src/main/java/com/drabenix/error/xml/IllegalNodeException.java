package com.drabenix.error.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the fatal error where the content passed in for
 * canonicalization is not formed in a way that it can be canonicalized.
 * 
 * @see CanonicalException
 * 
 */
public class IllegalNodeException extends CanonicalException {
	/**
	 * Mapping of international versions of correct error messages
	 */
	private static final Map<String, String> m_localeMap;

	/**
	 * The list of arguments for the message. Null value indicates unset.
	 */
	private Object[] m_arguments;

	/**
	 * Serialization version identifier
	 */
	private static final long serialVersionUID = 1867704417;

	/**
	 * Static block to fill in the map of locale values
	 */
	static {
		// Create the map
		m_localeMap = new HashMap<String, String>();

		// Add in each of the translations
		m_localeMap.put("en_us", "Content [{0}] cannot be converted to canonical form.");
	}

	/**
	 * Constructor
	 */
	public IllegalNodeException() {
		// Every constructor uses the same symbolic id, so this error is identified by code rather
		// than by a message string.
		super("xml-canonical-00000", null, null);
	}

	/**
	 * Constructor
	 * 
	 * @param cause
	 *            The underlying exception which caused this exception to be thrown
	 */
	public IllegalNodeException(Throwable cause) {
		super("xml-canonical-00000", null, cause);
	}

	/**
	 * Constructor
	 * 
	 * @param information
	 *            Information about the node that caused the failure.
	 */
	public IllegalNodeException(String information) {
		super("xml-canonical-00000", null, null);
		// The single argument fills the {0} placeholder in the locale template; the other
		// constructors leave the arguments null, meaning unset.
		m_arguments = new Object[] { information };
	}

	public String getUnformatedMessage(String locale) {
		// Only "en_us" is mapped, so any other locale key returns null from this lookup.
		return m_localeMap.get(locale);
	}

	public boolean isInternationalizable() {
		return true;
	}

	public boolean isUserFacing() {
		// The exception is user facing by default, and stops being so only once user facing has
		// been disabled.
		if (userFacingHasBeenDisabled())
			return false;
		return true;
	}

	/**
	 * Additional setter for the string argument
	 * 
	 * @see SystemException.setArguments
	 */
	public void setArguments(String information) {
		List<String> arguments = new ArrayList<String>();
		arguments.add(information);
		// Replaces any earlier arguments with a one-element array holding the information, which
		// may itself be null.
		m_arguments = arguments.toArray();
	}

	/**
	 * @see SystemException.getArguments
	 */
	public Object[] getArguments() {
		return m_arguments;
	}
}
