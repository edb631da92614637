package com.drabenix.webservice.wsdl.soap;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.wsdl.Extension;
import com.drabenix.xml.io.OutputSequence;

/**
 * This class represents a SOAP extension to a WSDL element.
 *
 */
public abstract class SOAPExtension extends Extension {
    /**
     * Each subclass writes its element starting at index and returns the next free index, so that
     * callers can chain renders.
     */
    public abstract int render(QNameTable qNames, OutputSequence description, int depth, int index) throws TLException;
}
