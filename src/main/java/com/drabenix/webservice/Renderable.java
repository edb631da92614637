/*
 * Contract for objects that write themselves to an XML output sequence using a QName table,
 * nesting level and flags.
 */
package com.drabenix.webservice;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;

public  interface Renderable 
{				
	 public int render (QNameTable qNames, OutputSequence out, int level, int flags)throws TLException;
}
