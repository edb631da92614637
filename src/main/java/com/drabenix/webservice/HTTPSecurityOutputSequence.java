/*
 * Gathers one access rule from parsed XML (a URI path, HTTP method flags and group names) and
 * turns it into Jetty constraint mappings. The parser first calls storeElement, which records the
 * current element name. The following storeText call uses that name's local part to decide which
 * field the text goes into. getConstraintMapping then builds one mapping per collected method, all
 * sharing the same path and constraint. clear resets the collected values so the object can be
 * used for another rule.
 */
package com.drabenix.webservice;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.xml.io.AbstractOutputSequence;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.util.security.Constraint;

public class HTTPSecurityOutputSequence extends AbstractOutputSequence
{
	/**
	 * Stays null until clear runs or a uri element's text arrives.
	 */
	private String m_path;
	private List<String> m_methods = new ArrayList<String> ();
	private List<String> m_roles = new ArrayList<String> ();
	/**
	 * Set by storeElement, so storeText must never run before the first storeElement call.
	 */
	private QName m_element;

	public void clear ()
	{
		m_path = "";
		m_methods.clear ();
		m_roles.clear ();
	}
	
	private static final QName URI = new QName (null, "uri");
	private static final QName GROUP = new QName (null, "group");
	private static final QName HTTP_GET = new QName (null, "http-get");
	private static final QName HTTP_POST = new QName (null, "http-post");
	private static final QName HTTP_PUT = new QName (null, "http-put");
	private static final QName HTTP_DELETE = new QName (null, "http-delete");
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
		// Only the local name is compared, so these elements match in any namespace.
		if (m_element.equalsLocalName (URI)) {
			m_path = new String (charRef.getArray (), charRef.getOffset (), charRef.getLength ());						
			// A relative value gains a leading slash, e.g. "api" becomes "/api".
			if (!m_path.startsWith ("/"))
				m_path = "/" + m_path;
		} else if (m_element.equalsLocalName (GROUP)) {
			m_roles.add (new String (charRef.getArray (), charRef.getOffset (), charRef.getLength ()));						
		} else if (m_element.equalsLocalName (HTTP_GET)) {
			// For the method elements only the presence of text matters; the text itself is
			// ignored. Repeating an element adds the method again.
			m_methods.add ("GET");
		} else if (m_element.equalsLocalName (HTTP_POST)) {
			m_methods.add ("POST");
		} else if (m_element.equalsLocalName (HTTP_PUT)) {
			m_methods.add ("PUT");
		} else if (m_element.equalsLocalName (HTTP_DELETE)) {
			m_methods.add ("DELETE");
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

	public String getPath ()
	{
		return m_path;
	}
	
	public List<ConstraintMapping> getConstraintMapping ()
	{
		Constraint constraint = new Constraint ();

		// This changes m_roles itself, but the contains check means repeated calls add "admin"
		// only once.
		if (!m_roles.contains ("admin"))
			m_roles.add ("admin");		
		
		String [] roles = new String [m_roles.size ()];
		m_roles.toArray (roles);
		constraint.setRoles (roles);            	               	

		constraint.setAuthenticate (true);  
		
		List<ConstraintMapping> mappingList = new ArrayList<ConstraintMapping> ();
		
		// Each mapping shares the one Constraint object. With no methods collected, the returned
		// list is empty. Example: uri "api", group "ops", http-get and http-post give two mappings
		// on "/api" for GET and POST, each requiring ops or admin.
		for (String httpMethod : m_methods) {
			ConstraintMapping constraintMapping = new ConstraintMapping ();
			constraintMapping.setMethod (httpMethod);
			constraintMapping.setPathSpec (m_path);
			constraintMapping.setConstraint (constraint);
			
			mappingList.add (constraintMapping);
		}
		
		return mappingList;
	}
	
	private void setElement (QName value)
	{
		m_element = value;
	}
}
