package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.NullIterator;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.Renderable;
import com.drabenix.xml.io.OutputSequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for WSDL elements rendered as node sequences; each render call takes the next free node ID
 * and returns the one after the last ID it used.
 */
public abstract class WSDLElement implements Renderable, Extensible {
	
	protected CharArrayReference m_name;
	
	// Use a non-synchronized StringBuffer
	protected UnsyncStringBuffer m_buffer;
	
	// Help manage the addition of extensions to WSDL elements.
	protected boolean m_isExtensible;
	protected List m_extensions;
	
	public WSDLElement() {
	        
	    this(false);
	}

	public WSDLElement(boolean isExtensible) {

		m_isExtensible = isExtensible;
		m_buffer = new UnsyncStringBuffer();
		
		if (isExtensible) {
		    
		    // The extension list exists only when constructed extensible; setIsExtensible(true) on
		    // an element built non-extensible leaves it null.
		    m_extensions = new ArrayList();

		} // end if (isExtensible)
		
	} // end WSDLElement() constructor
	
	public void addExtension(Extension extension) {
	    
	    assert m_isExtensible : "WSDLElement::addExtension(): "
	        + "attempting to add an extension to a non-extensible WSDL element.";
	        
	    // With assertions disabled, a non-extensible element reaches here with a null list and
	    // throws NullPointerException.
	    m_extensions.add(extension);
	    
	} // end addExtension()
	
	public Iterator getExtensions() {
	    
	    return m_isExtensible 
	        ? m_extensions.iterator() : NullIterator.getInstance();
	}
	
	public CharArrayReference getName() { return m_name; }
	
	/**
	 * Either part may be null and is then skipped; the result is copied out so the shared buffer
	 * can be reused.
	 */
	protected void generateName(CharArrayReference name1, CharArrayReference name2) {
	
		m_buffer.clear();
		
		if (name1 != null) m_buffer.append(name1);
		if (name2 != null) m_buffer.append(name2);
		
		m_name = m_buffer.copy(true);
		
	} // end generateName()
	
	/**
	 * Changes only the flag, not the list, so the flag and list can disagree after this call.
	 */
	protected void setIsExtensible(boolean val) {
	    
	    m_isExtensible = val;
	    
	} // end setIsExtensible()
	
    protected int renderExtensions(QNameTable qnt, OutputSequence os, int level, int curNode)
        throws TLException {
	    
	    if (m_isExtensible) {
	        
	        int size = m_extensions.size();
	        
	        for (int i = 0; i < size; ++i) {
	            
	            Extension ext = ((Extension)m_extensions.get(i));
	            
	            // Each extension is given a fresh node ID and continues from the ID it returns.
	            ++curNode; curNode = ext.render(qnt, os, level, curNode);
	            
	        } // end for ()
	        
	        // Reserves one ID past the last extension, so the caller's next node cannot collide
	        // with it.
	        if (size > 0) ++curNode;
	        
	    } // end if ()
	    
	    return curNode;
	} // end renderExtensions()
} // end class WSDLElement
