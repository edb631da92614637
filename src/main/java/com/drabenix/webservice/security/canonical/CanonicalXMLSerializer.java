package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xquery.QueryRuntime;

/**
 * Serializes through a listener in the given encoding.
 */
public class CanonicalXMLSerializer {
    
    private CanonicalOutputSequence m_canonicalOutputSequence;
    private OutputSequenceSerializer m_outputSequenceSerializer;
    
    public CanonicalXMLSerializer (
        SerializationListener serializationListener,
        String encoding,
        CharArrayReference algorithm,
        QueryRuntime runtime)
        throws TLException {
        
        // Comments are requested by default.
        this (serializationListener, encoding, true, algorithm, runtime);
    }
        
    protected CanonicalXMLSerializer (
        SerializationListener serializationListener,
        String encoding,
        boolean withComment,
        CharArrayReference algorithm,
        QueryRuntime runtime)
        throws TLException{
    
        // Any failure building the stream or serializer is rethrown as TLException.
        try {
            OutputStreamWrapper os = new OutputStreamWrapper (serializationListener);
            m_outputSequenceSerializer = new OutputSequenceSerializer (os, encoding);
        }
        catch (Exception e) {
            throw new TLException (e);
        }       
    }
    
    public CanonicalOutputSequence getCanonicalOutputSequence() {
        return m_canonicalOutputSequence;
    }
    
    public void setEncodeGTInText (boolean b) {
        m_outputSequenceSerializer.setEncodeGTInText (b);
    }
}
