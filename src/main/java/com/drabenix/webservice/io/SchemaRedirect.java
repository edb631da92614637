package com.drabenix.webservice.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.Strings;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.common.URI;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Output sequence writer for schema to redirect xs:include/xs:import schema locations.
 * Redirects any import include whose schema location starts with tig: or is relative.
 * 
 */

public class SchemaRedirect extends OutputSequenceSerializer {

  /**
   * base url prepended to redirected schema locations
   */
  private String             m_schemaRedirectBaseURL;

  /**
   * request base url, to resolve relative schema location if any
   */
  private String             m_requestBaseURL;

  /**
   * file system protocol
   */
  public static final String FILE_PROTOCOL = "file:///";
  /**
   * schemlocation attribute name
   */
  private static final String SCHEMA_LOCATION_ATTR_NAME = "schemaLocation";
  
  /**
   * query string prefix to be used to append to the original request to build
   * the schema location for include/import.
   */
  private static final String URL_QUERY_STRING_PREFIX = "?uri=";

  private static final String FORWARD_SLASH = new String(new char[] {'/'});
  /**
   * Constructor for <code>SchemaRedirect</code>
   * @param os               <code>OuputStream</code> to write out the details
   * @param baseURL          baseurl location to be prepended to schema location
   * @throws UnsupportedEncodingException 
   */
  public SchemaRedirect(OutputStream os, String baseURL) throws UnsupportedEncodingException {
    super(os, "UTF-8");
    m_schemaRedirectBaseURL = baseURL;
  }

  
  public void setRequestBaseURL(String baseURI) {
    m_requestBaseURL = baseURI;
  }


  public void storeAttribute(int nodeId, 
                             CharArrayReference prefix, 
                             QName localName, 
                             CharArrayReference value, 
                             int depth, 
                             TypeAnnotation typeRef, 
                             AttributeMarkup markup, 
                             boolean synthesized) 
                                                 throws TLException
                                                 {
    // Only schemaLocation values that are relative or begin with the tig prefix are redirected;
    // all others are written unchanged.
    if (Strings.equalsIgnoreCase(localName.getLocalName(), 
                                 SCHEMA_LOCATION_ATTR_NAME) && 
        ((URI.isRelative(value) || 
          Strings.equalsSubsequence(value, 0, 3, Namespaces.TIG_PREFIX)))){
      UnsyncStringBuffer buffer = new UnsyncStringBuffer();
      // Relative locations are made absolute only when the request base is a file URL, with a
      // slash added between the parts if needed.
      if (URI.isRelative(value) && m_requestBaseURL != null && m_requestBaseURL.startsWith(FILE_PROTOCOL)) {
        buffer.append(m_requestBaseURL);
        if (!m_requestBaseURL.endsWith(FORWARD_SLASH)) {
          buffer.append('/');
        }
      }
      buffer.append(value);
      CharArrayReference encodedSchemaLocation = URI.encodeFully(buffer);
      // The buffer is reused; the encoded location must already be held in its own reference
      // before clearing.
      buffer.clear();
      buffer.append(m_schemaRedirectBaseURL);
      buffer.append(URL_QUERY_STRING_PREFIX);
      buffer.append(encodedSchemaLocation);
      super.storeAttribute(nodeId, prefix, localName, buffer, depth, typeRef, markup, synthesized);
      return;
    }
    super.storeAttribute(nodeId, prefix, localName, value, depth, typeRef, markup, synthesized);
  }
  
  
}
