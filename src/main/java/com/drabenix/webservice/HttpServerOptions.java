/*
 * Holds the shared option name for HTTP tracing and converts option text to a boolean.
 */
package com.drabenix.webservice;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;

public class HttpServerOptions 
{
	public static final CharArrayReference TRUE = new CharString ("true");
	public static final CharArrayReference FALSE = new CharString ("false");

	public static final QNameTable OPTIONS = new QNameTable ();
	/**
	 * Static fields are set up in the order they appear, so OPTIONS must be created before this
	 * lookup.
	 */
	public static final QName TRACE = OPTIONS.get ("http", "trace");

	public static boolean getBooleanValue (CharArrayReference value)
	{
		boolean booleanValue = false;
		
		if (value != null) {
			// An identity check is a shortcut for the shared TRUE constant. Other values use a
			// case-insensitive compare, so "TRUE" gives true, and null or "yes" give false.
			if (value == TRUE) {
				booleanValue = true;
			} else {
				booleanValue = value.toString ().equalsIgnoreCase ("true");
			}
		}
		
		return booleanValue;
	}
}
