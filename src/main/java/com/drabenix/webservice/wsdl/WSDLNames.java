/*
 * Holds, as shared constants, the local names of WSDL elements and attributes and of SOAP binding
 * attributes. Each name is wrapped in a CharString and typed as CharArrayReference so it can be
 * passed wherever the WSDL code takes character references. Interface fields are implicitly
 * public, static and final, so each instance is created once, when the interface is initialized,
 * and any implementing class can refer to it unqualified.
 */
package com.drabenix.webservice.wsdl;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;

/*
 *This interface is used to store different wsdl tags.
 */
public interface WSDLNames {  
    /** 
     * Top level Element  
     */  
    public static final CharArrayReference WSDL_DEFINITIONS = new CharString("definitions"); 
    /**
     * In WSDL these two are attributes of the definitions element rather than elements, which is
     * why they sit under the top-level heading.
     */
    public static final CharArrayReference WSDL_NAME = new CharString("name"); 
    public static final CharArrayReference WSDL_TARGET_NAMESPACE = new CharString("targetNamespace");
     
    /**
     * Type System
     */
    public static final CharArrayReference WSDL_TYPES = new CharString("types");
    
    /**
     * Message
     */
    public static final CharArrayReference WSDL_MESSAGE = new CharString("message");
    /**
     * In WSDL, type and element are attributes of a part and name the part's schema type or global
     * element.
     */
    public static final CharArrayReference WSDL_PART = new CharString("part");
    public static final CharArrayReference WSDL_TYPE = new CharString("type");
    public static final CharArrayReference WSDL_ELEMENT = new CharString("element");
    
    /**
     * Port Type
     */
    public static final CharArrayReference WSDL_PORT_TYPE = new CharString("portType");
    /**
     * These are the children of a portType: each operation holds an input and, optionally, an
     * output.
     */
    public static final CharArrayReference WSDL_OPERATION = new CharString("operation");
    public static final CharArrayReference WSDL_INPUT = new CharString("input");
    public static final CharArrayReference WSDL_OUTPUT = new CharString("output");

    /**
     * Binding
     */
    public static final CharArrayReference WSDL_BINDING = new CharString("binding");

    /**
     * Service
     */
    public static final CharArrayReference WSDL_SERVICE = new CharString("service");
    /**
     * In WSDL, documentation may appear inside most elements; it is grouped here with the service
     * names.
     */
    public static final CharArrayReference WSDL_DOCUMENTATION = new CharString("documentation");
    public static final CharArrayReference WSDL_PORT = new CharString("port");

    /**
     * The message format, rpc or document
     */
    public static final CharArrayReference SOAP_STYLE = new CharString("style");
    /**
     * These are attributes of the SOAP binding extension elements, except address, which is the
     * element that carries the location attribute.
     */
    public static final CharArrayReference SOAP_TRANSPORT = new CharString("transport");
    public static final CharArrayReference SOAP_ACTION = new CharString("soapAction");
    public static final CharArrayReference SOAP_ADDRESS = new CharString("address");
    public static final CharArrayReference SOAP_LOCATION = new CharString("location");
}
