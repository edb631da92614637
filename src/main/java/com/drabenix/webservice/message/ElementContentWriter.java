/*
 * Contract for objects that append their XML to an OutputSequence: they take the last used item
 * index and the parent depth, and return the last index they used.
 */
package com.drabenix.webservice.message;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;

public interface ElementContentWriter
{
    public int writeContent(int index, int level, OutputSequence out) throws TLException;
}
