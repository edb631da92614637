/*
 * Builds a canonical XML output chain in which a CanonicalOutputSequence writes into an
 * OutputSequenceSerializer, and that serializer writes through an OutputStreamWrapper over a
 * SerializationListener. The constructor wires the chain once, in order. Callers then send content
 * to the sequence from getCanonicalOutputSequence and may change text escaping on the serializer
 * underneath.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xquery.QueryRuntime;

public class CanonicalXMLSerializer {
    
    private CanonicalOutputSequence m_canonicalOutputSequence;
    private OutputSequenceSerializer m_outputSequenceSerializer;
    
    public CanonicalXMLSerializer (
        SerializationListener serializationListener,
        String encoding,
        CharArrayReference algorithm,
        QueryRuntime runtime)
        throws TLException {
        
        // The public form always asks for comments, so only subclasses can start with comments
        // turned off.
        this (serializationListener, encoding, true, algorithm, runtime);
    }
        
    protected CanonicalXMLSerializer (
        SerializationListener serializationListener,
        String encoding,
        boolean withComment,
        CharArrayReference algorithm,
        QueryRuntime runtime)
        throws TLException{
    
        try {
            OutputStreamWrapper os = new OutputStreamWrapper (serializationListener);
            m_outputSequenceSerializer = new OutputSequenceSerializer (os, encoding);
        }
        catch (Exception e) {
            // Any failure while building the stream wrapper or serializer is rethrown as
            // TLException, so no half-built chain is kept.
            throw new TLException (e);
        }       
        // A known algorithm URI sets the comment and inclusive modes over the flag.
        m_canonicalOutputSequence = new CanonicalOutputSequence (runtime);
        // The sequence is pointed at the serializer before any mode is set on it.
        m_canonicalOutputSequence.target (m_outputSequenceSerializer, 0);
        m_canonicalOutputSequence.setWithComments (withComment);
        CanonicalizationAlgorithm.apply (algorithm, m_canonicalOutputSequence);
    }
    
    public CanonicalOutputSequence getCanonicalOutputSequence() {
        return m_canonicalOutputSequence;
    }
    
    /**
     * This changes only how the serializer escapes text, not what the canonical sequence produces.
     */
    public void setEncodeGTInText (boolean b) {
        m_outputSequenceSerializer.setEncodeGTInText (b);
    }
}
