package com.drabenix.webservice.framework;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;

/**
 * This class defines an operation of a webservice.
 */
public class WebServiceOperation {
    private CharArrayReference m_nameSpaceURI;

    /** Operation name. */
    private CharArrayReference m_name;
    
    /** Web service context URI. */
    private CharArrayReference m_uri;
    
    /** The Default Content Type */
    private CharArrayReference m_defaultContentType;

    /** Constructs a WebService Operation object with the specified parameters */
    public WebServiceOperation (CharArrayReference name,CharArrayReference uri, 
                                CharArrayReference nameSpaceURI) {
        // A null content type falls back to "text/xml".
        this(name,uri,nameSpaceURI,null);
    }

    /** Constructs a WebService Operation object with the specified parameters */
    public WebServiceOperation (CharArrayReference name,CharArrayReference uri, 
                                CharArrayReference nameSpaceURI,
                                CharArrayReference defaultContentType) {
        
        // Only assertions guard name and URI; with assertions off a null argument fails on the
        // copy below.
        assert name != null    : "Webservice name cannot be null";
        assert uri != null : "Webservice context URI cannot be null";
        
        m_name = name.copy (true);
        m_uri  = uri.copy(true);
        
        // The namespace is optional and stays null when not given.
        if (nameSpaceURI != null)
            m_nameSpaceURI = nameSpaceURI.copy (true);
        
        if (defaultContentType == null)
            m_defaultContentType = new CharString ("text/xml");
        else
            m_defaultContentType = defaultContentType;
        
    }   
    
    public CharArrayReference getName () {
        return m_name;
    }

    public CharArrayReference getUri () {
        return m_uri;
    }

    public CharArrayReference getNameSpaceURI () {
        return m_nameSpaceURI;
    }
    
    public CharArrayReference getDefaultContentType () {
        return m_defaultContentType;
    }
}
