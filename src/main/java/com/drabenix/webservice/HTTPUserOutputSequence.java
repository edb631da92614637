/*
 * Gathers one user's login, password, encrypted password and group names from parsed XML events.
 * storeElement records the current element, and the following storeText call stores the text
 * according to that element's local name. Callers read the results through the getters once
 * parsing is done.
 */
package com.drabenix.webservice;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.xml.io.AbstractOutputSequence;

import java.util.ArrayList;
import java.util.List;

public class HTTPUserOutputSequence extends AbstractOutputSequence
{
	/**
	 * The string fields start empty, so a getter returns "" when its element never appeared.
	 */
	private String m_user = "";
	private String m_password = "";
	private String m_encryptedPassword = "";
	
	private List<String> m_groups = new ArrayList<String> ();
	
	/**
	 * Must be set by storeElement before any storeText call.
	 */
	private QName m_element;
	
	private static final QName LOGIN = new QName (null, "login");
	private static final QName PASSWORD = new QName (null, "password");
	private static final QName GROUP = new QName (null, "group");
	private static final QName ENCRYPTED_PASSWORD = new QName (null, "encrypted-password");
	
	/*
	 * (non-Javadoc)
	 * @see com.drabenix.xml.io.AbstractOutputSequence#setComplete()
	 */
	public void setComplete () throws TLException
	{
		super.setComplete ();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.drabenix.xml.io.AbstractOutputSequence#storeText(int, com.drabenix.util.CharArrayReference, int, boolean)
	 */
	public void storeText (int id, CharArrayReference charRef, int lineNumber, boolean preserveWhiteSpace) throws TLException
	{
		if (m_element.equalsLocalName (LOGIN)) {
			// A repeated login, password or encrypted-password element replaces the earlier value,
			// while group values build up in order.
			m_user = new String (charRef.getArray (), charRef.getOffset (), charRef.getLength ());
		} else if (m_element.equalsLocalName (PASSWORD)) {
			m_password = new String (charRef.getArray (), charRef.getOffset (), charRef.getLength ());			
		} else if (m_element.equalsLocalName (ENCRYPTED_PASSWORD)) {
			m_encryptedPassword = new String (charRef.getArray (), charRef.getOffset (), charRef.getLength ());			
		} else if (m_element.equalsLocalName (GROUP)) {
			m_groups.add (new String (charRef.getArray (), charRef.getOffset (), charRef.getLength ()));						
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.drabenix.xml.io.AbstractOutputSequence#storeElement(int, com.drabenix.util.CharArrayReference, com.drabenix.util.xml.QName, int, com.drabenix.validation.ElementAnnotation, boolean)
	 */
	public void storeElement (int id, CharArrayReference charRef, QName value, int lineNumber, ElementAnnotation annotation, boolean preserveWhiteSpace) throws TLException
	{
		setElement (value);
	}

	public String getUser ()
	{
		return m_user;
	}

	public String getPassword ()
	{
		return m_password;
	}
	
	public String getEncryptedPassword ()
	{
		return m_encryptedPassword;
	}
	
	public List<String> getGroups ()
	{
		// Returns the internal list itself, so changes made by the caller change this object's
		// state.
		return m_groups;
	}
	
	private void setElement (QName value)
	{
		m_element = value;
	}
}
