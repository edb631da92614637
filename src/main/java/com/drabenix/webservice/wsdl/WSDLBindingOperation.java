/*
 * Models one operation inside a SOAP binding. The constructor builds an input part with a SOAP
 * body extension, and, unless the operation's response reports no output, it also builds an output
 * part and a named fault. render writes the operation element, its name attribute and its
 * extensions, then these parts in order, numbering nodes consecutively from the given id.
 */
package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.wsdl.soap.SOAPBodyExtension;
import com.drabenix.webservice.wsdl.soap.SOAPFaultExtension;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

/**
 * WSDLBindingOperation represents the wsdl:binding/wsdl:operation
 * element.
 *
 */

public class WSDLBindingOperation extends WSDLElement {
	private WSDLOperationParameter m_input; 
	/**
	 * Null when the response message reports no output; m_fault is set together with it, so render
	 * checks only this field.
	 */
	private WSDLOperationParameter m_output;
	private CharArrayReference m_name;
	private WSDLFault m_fault;
	
  /******************************************************************
  * Constructors
  ******************************************************************/
	public WSDLBindingOperation(WSDLOperation op) {
    super(true);
    assert op != null : "WSDLBindingOperation::<init>: operation is null.";
    // The operation name is used both as the name attribute and as the fault name.
    m_name = op.getName();
	m_input = new WSDLOperationParameter(0,
	                                   2, 
	                                   op);
    SOAPBodyExtension ext = new SOAPBodyExtension();
    
    // The input body namespace falls back to TLSP_URI when the operation has no namespace URI.
    CharArrayReference uri = op.getNameSpaceURI();
    
    if(uri == null) {
      uri = Namespaces.TLSP_URI;
    }
    ext.setNamespaceURI(uri);
	m_input.addExtension(ext);      
    boolean hasOutput = true;

    try {
      hasOutput = op.getResponseMessage().hasOutput();
    } catch(TLException ex) {
      //keep the default and assume there is output
    }
    if(hasOutput) { 
      m_output = new WSDLOperationParameter(1, 
                                          2, 
                                          op);
      // The output body extension gets no namespace set, unlike the input one.
      m_output.addExtension(new SOAPBodyExtension());
      
      //fault
      m_fault = new WSDLFault(m_name);
      // The fault takes the operation name, and its SOAP fault extension takes the fault's own
      // name.
      m_fault.addExtension(new SOAPFaultExtension(m_fault.getName()));
    }
  }  
  /* (non-Javadoc)
   * @see com.drabenix.webservice.wsdl.WSDLElement#render(com.drabenix.util.xml.QNameTable, com.drabenix.xml.io.OutputSequence, int, int)
   */
  public int render(QNameTable qnt, OutputSequence os, int depth, int id)
    throws TLException {
    // Example with id 5: element 5, name attribute 6, extensions starting at 7, and the input
    // starting one past the extensions' return.
    int count = id;
    //output start element 
    os.storeElement(   count, 
                       Namespaces.WSDL_PREFIX, 
                       qnt.get(Namespaces.WSDL_URI, 
                               WSDLConstants.OPERATION_ELEMENT), 
                       depth,
                       null,
                       false); 
    //output attribute name
    count++;
    os.storeAttribute( count, 
                       null, 
                       qnt.get(null, WSDLConstants.NAME_ATTRIBUTE), 
                       m_name, 
                       depth+1, 
                       null,
                       null,
                       true); 
    //output extensions
    count++;
    count = renderExtensions(qnt, os, depth+1, count);

    //output input
    count++;
    // Each child render returns the count it reached, which later siblings continue from.
    count = m_input.render(qnt, os, depth+1, count); 
    //output output
    if(m_output != null) {
      //output
      count++;
      count = m_output.render(qnt, os, depth+1, count); 
      //output faults
      count++;
      // m_fault is never null here, since it is created exactly when m_output is.
      count = m_fault.render(qnt, os, depth+1, count);
    }
    // Counts one id for the end of the operation element; nothing is written for it.
    count++;
    return count;
    
  }
 
}
