/*
 * Builds and renders the binding elements for one port type: a SOAP binding on every call, plus
 * one HTTP binding for each of GET, POST, PUT and DELETE that the port type allows. The first
 * render call creates the per-operation binding objects from the port type's operations and keeps
 * them for later calls. Every render step takes the next node id, writes its element and
 * attributes to the output sequence, passes depth+1 to its children, and returns the last id it
 * used. The caller then continues numbering from that returned id.
 */
package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.wsdl.http.HTTPBindingExtension;
import com.drabenix.webservice.wsdl.http.HTTPOperationExtension;
import com.drabenix.webservice.wsdl.http.WSDLHttpDeleteBindingOperation;
import com.drabenix.webservice.wsdl.http.WSDLHttpGetBindingOperation;
import com.drabenix.webservice.wsdl.http.WSDLHttpPostBindingOperation;
import com.drabenix.webservice.wsdl.http.WSDLHttpPutBindingOperation;
import com.drabenix.webservice.wsdl.soap.SOAPOperationExtension;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

import java.util.Iterator;

/**
 * WSDLBinding represents the wsdl:binding element.
 *
 */

public class WSDLBinding extends WSDLElement {
  /**
   * Port type whose operations and allow flags decide which bindings are built and rendered; the
   * name getters and render methods all read it.
   */
  private WSDLPortType m_portType;
  /**
   * SOAP binding operations, one slot per port type operation; null until the first render call
   * fills it.
   */
  private WSDLBindingOperation[] m_operations;
  /**
   * Type attribute value of the SOAP binding: TNS, a colon and the port type name, fixed at
   * construction.
   */
  private CharArrayReference m_type;  
  /**
   * HTTP variant arrays, indexed like m_operations; each stays null unless its verb was allowed
   * when render first built the operations.
   */
  private WSDLHttpGetBindingOperation[] m_getoperations;
  private WSDLHttpPostBindingOperation[] m_postoperations;
  private WSDLHttpPutBindingOperation[] m_putoperations;
  private WSDLHttpDeleteBindingOperation[] m_deleteoperations;  
  
  
  /**
   * Requires a non-null port type, which is checked only by the assert. The SOAP binding name is
   * generated from the web service context name and the binding suffix.
   */
  public WSDLBinding(WSDLPortType portType) {
    super(true);
    assert portType != null : "WSDLBinding::<init>: portType is null.";

    generateName(portType.getWebServiceContext().getName(), 
      WSDLConstants.BINDING_SUFFIX);
    // Clears the inherited buffer so the type value built next holds only TNS, a colon and the
    // port type name.
    m_buffer.clear();
    m_type = m_buffer.append(WSDLConstants.TNS).append(':')
      .append(portType.getName())
      .copy(true);
     m_portType = portType;
  }
  /********************************************************************
   *  WSDLBinding Names 
   ********************************************************************/
  public CharArrayReference getSoapBindingName(){
	  // The SOAP binding name is the generated name, unlike the HTTP names, which are built from
	  // the port name without suffix.
	  return this.m_name;
  }
  
  /**
   * Returns null when the port type does not allow GET. Otherwise it returns a new buffer holding
   * the port name without suffix plus the GET binding suffix, which is the same value
   * renderHttpGetBinding writes as the name attribute.
   */
  public CharArrayReference geHttpGetBindingName(){
	  if(m_portType.allowGetPortType()){
		  UnsyncStringBuffer usb = new UnsyncStringBuffer();
		  usb.append(m_portType.getPortNameNoSuffix());
		  usb.append(WSDLConstants.GET_BINDING_TYPE_SUFFIX);
		  return usb;
	  }
	  return null;
  }
  
  /**
   * Same pattern for POST. It returns null unless POST is allowed, and the value matches the name
   * renderHttpBinding writes with the POST suffix.
   */
  public CharArrayReference getHttpPostBindingName(){
	  if(m_portType.allowPostPortType()){
		  UnsyncStringBuffer usb = new UnsyncStringBuffer();
		  usb.append(m_portType.getPortNameNoSuffix());
		  usb.append(WSDLConstants.POST_BINDING_TYPE_SUFFIX);
		  return usb;
	  }
	  return null;
  }
  
  /**
   * Same pattern for PUT; null unless PUT is allowed.
   */
  public CharArrayReference getHttpPutBindingName(){
	  if(m_portType.allowPutPortType()){
		  UnsyncStringBuffer usb = new UnsyncStringBuffer();
		  usb.append(m_portType.getPortNameNoSuffix());
		  usb.append(WSDLConstants.PUT_BINDING_TYPE_SUFFIX);
		  return usb;
	  }
	  return null;
  }
  
  /**
   * Same pattern for DELETE; null unless DELETE is allowed.
   */
  public CharArrayReference getHttpDeleteBindingName(){
	  if(m_portType.allowDeletePortType()){
		  UnsyncStringBuffer usb = new UnsyncStringBuffer();
		  usb.append(m_portType.getPortNameNoSuffix());
		  usb.append(WSDLConstants.DELETE_BINDING_TYPE_SUFFIX);
		  return usb;
	  }
	  return null;
  }
  
  /********************************************************************
   *  WSDLBinding Render Methods 
   ********************************************************************/
  /* (non-Javadoc)
   * @see com.drabenix.webservice.wsdl.WSDLElement#render(com.drabenix.util.xml.QNameTable, com.drabenix.xml.io.OutputSequence, int, int)
   */
  public int render(QNameTable qnt, OutputSequence os, int depth, int id)
    throws TLException {
    // count always holds the last id used; the SOAP binding element itself gets id+1.
    int count = id;
    // The arrays are built only once. Later calls reuse them, so operations the port type gains
    // after the first render are not rendered.
    if(m_operations == null) {
      //construct Binding Operations
      m_operations = new WSDLBindingOperation[m_portType.size()];
      if(m_portType.allowGetPortType()){
    	  //construct Binding Get Operations
    	  m_getoperations = new WSDLHttpGetBindingOperation[m_portType.size()];
      }
      if(m_portType.allowPostPortType()){
    	  //construct Binding Post Operations
    	  m_postoperations = new WSDLHttpPostBindingOperation[m_portType.size()];
      }
      if(m_portType.allowPutPortType()){
    	  //construct Binding Put Operations
    	  m_putoperations = new WSDLHttpPutBindingOperation[m_portType.size()];
      }
      if(m_portType.allowDeletePortType()){
    	  //construct Binding Delete Operations
    	  m_deleteoperations = new WSDLHttpDeleteBindingOperation[m_portType.size()];
      }
      // One index i is shared by all arrays, so slot i in every variant refers to the same
      // operation.
      int i = 0;
      Iterator operations = m_portType.getOperations();
      while(operations.hasNext()) {
        WSDLOperation operation = (WSDLOperation)operations.next();
        WSDLBindingOperation bindingOperation = new WSDLBindingOperation(operation);
        // Each SOAP binding operation gets its own extension carrying the operation name.
        SOAPOperationExtension ext = 
          new SOAPOperationExtension(operation.getName(),
                                     1);
        bindingOperation.addExtension(ext);
        m_operations[i] = bindingOperation;
        // An HTTPOperationExtension is created only if some HTTP verb is allowed. That one
        // instance is then added to the binding operation of every allowed verb for this
        // operation.
        if(m_portType.allowGetPortType() || m_portType.allowPostPortType() || m_portType.allowPutPortType() || m_portType.allowDeletePortType()){
	        //create an HTTP operation extension
	        HTTPOperationExtension httpext = new HTTPOperationExtension(operation.getName());
	    	if(m_portType.allowGetPortType()){
	    		//construct Get Operation
	    		WSDLHttpGetBindingOperation getBindingOperation = new WSDLHttpGetBindingOperation(operation);
	    		getBindingOperation.addExtension(httpext);
	    		m_getoperations[i] = getBindingOperation;
	    	}
	    	if(m_portType.allowPostPortType()){
	    		//construct Post Operation
	    		WSDLHttpPostBindingOperation postBindingOperation = new WSDLHttpPostBindingOperation(operation);
	    		postBindingOperation.addExtension(httpext);
	    		m_postoperations[i] = postBindingOperation;
	    	}
	    	if(m_portType.allowPutPortType()){
	    		//construct Put Operation
	    		WSDLHttpPutBindingOperation putBindingOperation = new WSDLHttpPutBindingOperation(operation);
	    		putBindingOperation.addExtension(httpext);
	    		m_putoperations[i] = putBindingOperation;
	    	}
	    	if(m_portType.allowDeletePortType()){
	    		//construct Delete Operations
	    		WSDLHttpDeleteBindingOperation deleteBindingOperation = new WSDLHttpDeleteBindingOperation(operation);
	    		deleteBindingOperation.addExtension(httpext);
	    		m_deleteoperations[i] = deleteBindingOperation;
	    	}
        }
        i++;
      }
    }
    //generate the WSDL Bindings
    //SOAP WSDL Bindings generation
    ++count;
    count = renderSoapBinding(qnt, os, depth, count);
    //Render the HTTP GET Binding if set true
    if(this.m_portType.allowGetPortType()){
    	//render http get
    	count++;
        // The allow flags are read again here, so the verb arrays must have been built on an
        // earlier first render while the same flags were set.
        count = renderHttpGetBinding(qnt, os, depth, count);
    }
    //Render the HTTP POST Binding if set true
    if(this.m_portType.allowPostPortType()){
    	//render http Post
    	count++;
        count = renderHttpPostBinding(qnt, os, depth, count);
    }
    //Render the HTTP PUT Binding if set true
    if(this.m_portType.allowPutPortType()){
    	//render http Put
    	count++;
        count = renderHttpPutBinding(qnt, os, depth, count);
    }
    //Render the HTTP DELETE Binding if set true
    if(this.m_portType.allowDeletePortType()){
    	//render http Delete
    	count++;
        count = renderHttpDeleteBinding(qnt, os, depth, count);
    }
    // The returned value is one past the id the last rendered binding returned.
    count++;
    return count;
  }
  
  
  //Render the SOAP Binding
  private int renderSoapBinding(QNameTable qnt, OutputSequence os, int depth, int id)throws TLException{
	    // Writes wsdl:binding at depth, with its attributes and children at depth+1. Example with
	    // id 1: element 1, name attribute 2, type attribute 3, extensions starting at 4, then each
	    // operation starting one past the previous return.
	    int count = id;
	    //output start element wsdl:binding
	    os.storeElement(   count, 
	                       Namespaces.WSDL_PREFIX, 
	                       qnt.get(Namespaces.WSDL_URI, 
	                               WSDLConstants.BINDING_ELEMENT), 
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
	    //output attribute type
	    count++;
	    os.storeAttribute( count, 
	                       null, 
	                       qnt.get(null, WSDLConstants.TYPE_ATTRIBUTE), 
	                       m_type, 
	                       depth+1, 
	                       null,
	                       null,
	                       true); 
	    //output extensions
	    count++;
	    // Extensions render before the operations, so operation ids follow the last extension id.
	    count = renderExtensions(qnt, os, depth+1, count);
	    //output WSDL Binding Operations
	    for(int i=0; i< m_operations.length; i++) {
	      count++;
	      // Each operation continues from the id the one before it returned.
	      count = m_operations[i].render(qnt, os, depth+1, count); 
	    }
	    //output end element wsdl:binding
	    count++;
	    // The increment before this line writes nothing; it only counts one id for the end of the
	    // binding element.
	    return count;
  }
  
  /**
   * Builds the GET binding inline, without renderHttpBinding. The name is the port name without
   * suffix plus the GET binding suffix, and the type is TNS, a colon, the port name and the GET
   * port type suffix. Example with id 20: element 20, name 21, type 22, extension from 23
   * returning r, and the first GET operation at r+1.
   */
  private int renderHttpGetBinding(QNameTable qnt, OutputSequence os, int depth, int id)
  throws TLException{
	  	int count = id;
	  	UnsyncStringBuffer usb = new UnsyncStringBuffer();
	  	usb.append(m_portType.getPortNameNoSuffix());
	  	usb.append(WSDLConstants.GET_BINDING_TYPE_SUFFIX);
	  	
	  	//output start element wsdl:binding
	    os.storeElement(   count, 
	                       Namespaces.WSDL_PREFIX, 
	                       qnt.get(Namespaces.WSDL_URI, 
	                               WSDLConstants.BINDING_ELEMENT), 
	                       depth,
	                       null,
	                       false); 
	    //output attribute name
	    count++;
	    os.storeAttribute( count, 
	                       null, 
	                       qnt.get(null, WSDLConstants.NAME_ATTRIBUTE), 
	                       usb, 
	                       depth+1, 
	                       null,
	                       null,
	                       true);
	    //output attribute type
	    usb.clear();
	    usb.append(WSDLConstants.TNS);
	    usb.append(':');
	    usb.append(m_portType.getPortNameNoSuffix());
	    usb.append(WSDLConstants.GET_PORT_TYPE_SUFFIX);
	    
	    count++;
	    os.storeAttribute( count, 
	                       null, 
	                       qnt.get(null, WSDLConstants.TYPE_ATTRIBUTE), 
	                       usb, 
	                       depth+1, 
	                       null,
	                       null,
	                       true); 
	    
	    //Render Get Binding Extensions
	    HTTPBindingExtension httpext = new HTTPBindingExtension(HTTPBindingExtension.GET_VERB);
	    count++;
	    // A fresh HTTPBindingExtension with the GET verb is created on each render and is not
	    // kept.
	    count = httpext.render(qnt, os, depth+1, count);
	    //Render Get Binding Operations
	    for(int i=0; i< m_getoperations.length; i++) {
	      count++;
	      // Uses m_getoperations, which exists only if GET was allowed on the first render.
	      count = m_getoperations[i].render(qnt, os, depth+1, count); 
	    }
	    
	    //end http get Binding
	    count++;
	    // One id is counted for the end of the GET binding before returning.
	    return count;
  }
  
  /**
   * POST, PUT and DELETE share renderHttpBinding for the element, attributes and binding
   * extension. Each then renders its own operation array and counts one id for the binding end.
   */
  private int renderHttpPostBinding(QNameTable qnt, OutputSequence os, int depth, int id) 
  throws TLException{
	  	int count = id;
	  	count = renderHttpBinding(qnt, os, depth, count, 
	  			WSDLConstants.POST_BINDING_TYPE_SUFFIX,
	  			WSDLConstants.POST_PORT_TYPE_SUFFIX,
	  			HTTPBindingExtension.POST_VERB);
	  	//Render Post Binding Operations
	    for(int i=0; i< m_postoperations.length; i++) {
	      count++;
	      // Operations continue from the id the helper returned, plus one.
	      count = m_postoperations[i].render(qnt, os, depth+1, count); 
	    }
	    
	    //end http post Binding
	    count++;
	    
	    return count;
  }
  
  /**
   * Same flow as POST, using the PUT suffixes, verb and operation array.
   */
  private int renderHttpPutBinding(QNameTable qnt, OutputSequence os, int depth, int id) 
  throws TLException{
	  	int count = id;
	  	count = renderHttpBinding(qnt, os, depth, count, 
	  			WSDLConstants.PUT_BINDING_TYPE_SUFFIX,
	  			WSDLConstants.PUT_PORT_TYPE_SUFFIX,
	  			HTTPBindingExtension.PUT_VERB);
	  	//Render Put Binding Operations
	    for(int i=0; i< m_putoperations.length; i++) {
	      count++;
	      count = m_putoperations[i].render(qnt, os, depth+1, count); 
	    }
	    
	    //end http put Binding
	    count++;
	    
	    return count;
  }
  
  /**
   * Same flow as POST, using the DELETE suffixes, verb and operation array.
   */
  private int renderHttpDeleteBinding(QNameTable qnt, OutputSequence os, int depth, int id) 
  throws TLException{
	  	int count = id;
	  	count = renderHttpBinding(qnt, os, depth, count, 
	  			WSDLConstants.DELETE_BINDING_TYPE_SUFFIX,
	  			WSDLConstants.DELETE_PORT_TYPE_SUFFIX,
	  			HTTPBindingExtension.DELETE_VERB);
	  	//Render Delete Binding Operations
	    for(int i=0; i< m_deleteoperations.length; i++) {
	      count++;
	      count = m_deleteoperations[i].render(qnt, os, depth+1, count); 
	    }
	    
	    //end http delete Binding
	    count++;
	    
	    return count;
  }
  
  /**
   * The name is the port name without suffix plus binding_name_suffix. The type is TNS, a colon,
   * the port name and port_type_suffix. Example with id 20: element 20, name 21, type 22,
   * extension from 23 returning r; the helper returns r+1, so the caller's first operation starts
   * at r+2.
   */
  private int renderHttpBinding(QNameTable qnt, OutputSequence os, int depth, int id, 
		  						CharArrayReference binding_name_suffix,
		  						CharArrayReference port_type_suffix, CharArrayReference verb)
  throws TLException{
	  	
	  	int count = id;
	  	UnsyncStringBuffer usb = new UnsyncStringBuffer();
	  	
	  	usb.append(m_portType.getPortNameNoSuffix());
	  	usb.append(binding_name_suffix);
	  	
	    //output start element wsdl:binding
	    os.storeElement(   count, 
	                       Namespaces.WSDL_PREFIX, 
	                       qnt.get(Namespaces.WSDL_URI, 
	                               WSDLConstants.BINDING_ELEMENT), 
	                       depth,
	                       null,
	                       false); 
	    
	    //output attribute name
	    count++;
	    os.storeAttribute( count, 
	                       null, 
	                       qnt.get(null, WSDLConstants.NAME_ATTRIBUTE), 
	                       usb, 
	                       depth+1, 
	                       null,
	                       null,
	                       true); 
	    
	    //output attribute type
	    count++;
	    // The same buffer is cleared and refilled for the type value after the name attribute is
	    // stored.
	    usb.clear();
	    usb.append(WSDLConstants.TNS);
	    usb.append(':');
	    usb.append(m_portType.getPortNameNoSuffix());
	    usb.append(port_type_suffix);
	    
	    os.storeAttribute( count, 
	                       null, 
	                       qnt.get(null, WSDLConstants.TYPE_ATTRIBUTE), 
	                       usb, 
	                       depth+1, 
	                       null,
	                       null,
	                       true); 
	    
	    //Render HTTP Binding Extensions
	    HTTPBindingExtension httpext = new HTTPBindingExtension(verb);
	    // A new extension is made per call with the given verb, unlike the operation extensions,
	    // which are built once in render.
	    count++;
	    count = httpext.render(qnt, os, depth+1, count);
	   
	    // This increment adds one id after the extension; callers add one more before their first
	    // operation.
	    count++;
	    
	    return count;
  }
  
}
