/* Stand-in for the host product's Namespaces (xquery): the namespace URIs and prefixes the engine and the
 * plug-in share. The standard ones are the W3C / WSDL 1.1 / SOAP 1.1 / WS-Policy (2002/12) URIs; the
 * product's own (tig, tlsp, the web-service namespaces) use one vendor.example base. TIG_URI is the tig URI of
 * webservice.dataobjects.ServicesDescriptor, pre-declared as the prefix tig in every query. */
package com.drabenix.xquery;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;

/**
 * Namespace URIs and their usual prefixes.
 */
public final class Namespaces {

    private Namespaces() {
    }

    private static final String BASE = "http://www.vendor.example/product/namespaces/";

    public static final CharArrayReference TIG_URI = new CharString(BASE + "tig");
    public static final CharArrayReference TIG_PREFIX = new CharString("tig");
    /** Namespace of the stored queries (statements). */
    public static final CharArrayReference TLSP_URI = new CharString(BASE + "tlsp");
    public static final CharArrayReference TLSP_PREFIX = new CharString("tlsp");
    public static final CharArrayReference TIGWS_URI = new CharString(BASE + "tigws");
    /** Base of each web service's target namespace (RSWS_URI/<service>). */
    public static final CharArrayReference RSWS_URI = new CharString(BASE + "ws");
    public static final CharArrayReference MVTKWS_PREFIX = new CharString("mvtkws");
    /** Namespace of the types shared by every generated WSDL. */
    public static final CharArrayReference RSWSGBL_URI = new CharString(BASE + "wsgbl");
    public static final CharArrayReference MVTKWSGBL_PREFIX = new CharString("mvtkwsgbl");

    public static final CharArrayReference XS_URI = new CharString("http://www.w3.org/2001/XMLSchema");
    public static final CharArrayReference XS_PREFIX = new CharString("xs");
    public static final CharArrayReference XSI_URI = new CharString("http://www.w3.org/2001/XMLSchema-instance");
    public static final CharArrayReference XSI_PREFIX = new CharString("xsi");
    public static final CharArrayReference XDT_URI = new CharString("http://www.w3.org/2005/xpath-datatypes");
    public static final CharArrayReference XDT_PREFIX = new CharString("xdt");

    public static final CharArrayReference WSDL_URI = new CharString("http://schemas.xmlsoap.org/wsdl/");
    public static final CharArrayReference WSDL_PREFIX = new CharString("wsdl");
    public static final CharArrayReference WSDL_SOAP_URI = new CharString("http://schemas.xmlsoap.org/wsdl/soap/");
    public static final CharArrayReference WSDL_SOAP_PREFIX = new CharString("soap");
    public static final CharArrayReference WSDL_HTTP_URI = new CharString("http://schemas.xmlsoap.org/wsdl/http/");
    public static final CharArrayReference WSDL_HTTP_PREFIX = new CharString("http");
    public static final CharArrayReference WSDL_MIME_URI = new CharString("http://schemas.xmlsoap.org/wsdl/mime/");
    public static final CharArrayReference WSDL_MIME_PREFIX = new CharString("mime");
    public static final CharArrayReference WSDL_SOAPENC_URI = new CharString("http://schemas.xmlsoap.org/soap/encoding/");
    public static final CharArrayReference WSDL_SOAPENC_PREFIX = new CharString("soapenc");
    public static final CharArrayReference WSDL_SOAPENV_URI = new CharString("http://schemas.xmlsoap.org/soap/envelope/");
    public static final CharArrayReference WSDL_SOAPENV_PREFIX = new CharString("soapenv");
    public static final CharArrayReference WSDL_WSP_URI = new CharString("http://schemas.xmlsoap.org/ws/2002/12/policy");
    public static final CharArrayReference WSDL_WSP_PREFIX = new CharString("wsp");
}
