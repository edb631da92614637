package com.drabenix.webservice.monitor;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.io.StripDocumentSequence;

/*
* This class removes start-time element from xml output seq
*/
public class MonitorDocumentSequence extends StripDocumentSequence
{
	/**
	 * Only a top-level (lev == 1) element with exactly this local name is suppressed; nested
	 * elements of the same name pass through.
	 */
	private static String START_TIME_ELEM = "start-time";
	private CharArrayReference m_currentElement;

	public MonitorDocumentSequence(OutputSequence os)
	{
		super(os);
	}

	/**
	 * Store contents of an element
	 * @param name the element name,
	 * @param lev the level in the xml where this
	 * element is present
	 */
	public void storeElement(int kind, CharArrayReference uri, QName name, int lev, ElementAnnotation elem_annotation, boolean serialize_empty) throws TLException
	{
		// Remembering the name marks the start-time element as open, so storeText drops its text;
		// any other element clears the mark before being forwarded.
		if (lev == 1 && name.getLocalName().equals(START_TIME_ELEM))
			m_currentElement = name.getLocalName();
		else
		{
			m_currentElement = null;
			super.storeElement(kind, uri, name, lev, elem_annotation, serialize_empty);
		}
	}

	/**
	 * Store the Text in the specified offset chars to output
	 * @param text the text to store
	 * @param kind the kind of text to store
	 */
	public void storeText(int kind, CharArrayReference text, int add_space, boolean normalize) throws TLException
	{
		// Text is forwarded only while no start-time element is open; the mark stays set until the
		// next storeElement call.
		if (m_currentElement == null)
			super.storeText(kind, text, add_space, normalize);
	}
}
