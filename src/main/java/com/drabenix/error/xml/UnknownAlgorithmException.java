package com.drabenix.error.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the fatal error where the algorithm is an unknown value
 * and as such it cannot be loaded.
 * 
 * @see CanonicalException
 * 
 */
public class UnknownAlgorithmException extends CanonicalException {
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
	private static final long serialVersionUID = 1867704418;

	/**
	 * Static block to fill in the map of locale values
	 */
	static {
		// Create the map
		m_localeMap = new HashMap<String, String>();

		// Add in each of the translations
		m_localeMap.put("en_us", "Algorithm [{0}] is unknown.");
	}

	/**
	 * Constructor
	 */
	public UnknownAlgorithmException() {
		// Shares the "xml-canonical-00001" id with the other constructors, which is distinct from
		// the id used by IllegalNodeException.
		super("xml-canonical-00001", null, null);
	}

	/**
	 * Constructor
	 * 
	 * @param cause
	 *            The underlying exception which caused this exception to be thrown
	 */
	public UnknownAlgorithmException(Throwable cause) {
		super("xml-canonical-00001", null, cause);
	}

	/**
	 * Constructor
	 * 
	 * @param information
	 *            The algorithm that is unknown.
	 */
	public UnknownAlgorithmException(String information) {
		super("xml-canonical-00001", null, null);
		// The algorithm name becomes argument {0} of "Algorithm [{0}] is unknown."; without this
		// call the arguments stay null.
		m_arguments = new Object[] { information };
	}

	public String getUnformatedMessage(String locale) {
		// Lookup is by exact key, so only "en_us" yields a template and any other locale gives
		// null.
		return m_localeMap.get(locale);
	}

	public boolean isInternationalizable() {
		return true;
	}

	public boolean isUserFacing() {
		// Returns false only after user facing has been disabled and true in every other case.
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
		// Overwrites any previous arguments with exactly one entry holding the given information.
		m_arguments = arguments.toArray();
	}

	/**
	 * @see SystemException.getArguments
	 */
	public Object[] getArguments() {
		return m_arguments;
	}
}
