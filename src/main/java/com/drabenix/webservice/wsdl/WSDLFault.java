package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

/**
 * The portType fault element: a wsdl fault with a name attribute and any extensions as children.
 */
public class WSDLFault extends WSDLElement {
	
	// The name with the 'fault' suffix added.
    private CharArrayReference m_name;

    public WSDLFault(CharArrayReference name) {
        
        // Always extensible, so renderExtensions and addExtension have a list to use.
        super(true);

        m_buffer.clear();
        
		m_buffer.append(name).append(WSDLConstants.FAULT_SUFFIX);
		
		m_name = m_buffer.copy(true);
		
		m_buffer.clear();
		
    } // end WSDLFault()
    
    /**
     * Returns this class's suffixed name; the inherited m_name field is hidden and left unset.
     */
    public CharArrayReference getName() { return m_name; }
    
	/**
	 * 
	 * @return The next node ID after the last node ID generated in here.
	 */
	public int render(QNameTable qnt, OutputSequence os, int level, int curNode)
		throws TLException {
	    
		os.storeElement
		    (curNode++, Namespaces.WSDL_PREFIX, 
		        qnt.get(Namespaces.WSDL_URI, WSDLConstants.SOAP_FAULT_ELEMENT),
		            level, null, false);
			    			    
		// The attribute takes curNode+1, so one ID is skipped after the element's ID.
		os.storeAttribute
		    (++curNode, null, qnt.get(null, WSDLConstants.NAME_ATTRIBUTE), m_name, level + 1, null, null, true);
				
		return renderExtensions(qnt, os, level + 1, curNode);
		
	} // end render
    
} // end class WSDLFault
