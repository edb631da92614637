package com.drabenix.webservice.wsdl.soap;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;

/**
 * This class represents a SOAP extension to a WSDL element.
 *
 */
public class SOAPMessageExtension extends SOAPExtension {
    protected int              m_use;
    /**
     * These fields are initialised to null, and none of the shown subclasses render them.
     */
    protected CharArrayReference[] m_encodingStyles;
    protected CharArrayReference[] m_parts;
    protected CharArrayReference   m_namespace;

    public SOAPMessageExtension() {
        super();

        m_use = 0;
        m_encodingStyles = null;
        m_parts = null;
        m_namespace = null;
    }

    /**
     * Writes nothing and returns index unchanged, so an instance of this base class adds no slots
     * to the description.
     */
    public int render(QNameTable qNames, OutputSequence description, int depth, int index) throws TLException {
        int j = index;
        // do nothing, this class should be extended.
        return j;
    }
}
