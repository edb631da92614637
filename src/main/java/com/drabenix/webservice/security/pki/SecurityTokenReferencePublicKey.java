/*
 * Represents a public key taken from an X.509 certificate that a security token reference URI
 * points to. When Reference.isExternal accepts the URI, create reads the certificate bytes through
 * the QueryRuntime and parses them with the X.509 CertificateFactory. Otherwise it finds a
 * BinarySecurityTokenState in the "BinaryTokenMap" HashMap held by the GlobalContext and takes its
 * certificate. In both cases the certificate's public key goes to setPublicKey. doOutput writes a
 * Reference element with a URI attribute in the secext namespace.
 */
package com.drabenix.webservice.security.pki;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.NullCertificateException;
import com.drabenix.error.webservice.NullUriException;
import com.drabenix.error.webservice.PublicKeyCreateCertificateException;
import com.drabenix.error.webservice.PublicKeyCreateIoException;
import com.drabenix.error.webservice.SecurityTokenReferenceNotMatchException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.security.PublicKey;
import com.drabenix.webservice.security.PublicKeyAlgorithm;
import com.drabenix.webservice.security.authentication.BinarySecurityTokenState;
import com.drabenix.webservice.security.signature.Reference;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xquery.QueryRuntime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

public class SecurityTokenReferencePublicKey extends PublicKey {
	
    private CharArrayReference m_uri = null;
    private QueryRuntime m_queryRuntime;

    public SecurityTokenReferencePublicKey(QueryRuntime queryRuntime) {
	super();		
	m_queryRuntime = queryRuntime;
    }
	
    public void setURI(CharArrayReference uri) {
	m_uri = uri.copy(true);
    }
	
	 public void create(GlobalContext context) throws TLException {
	  	try {
	  	    X509Certificate cert;
	  	    // An external URI is fetched as a stream and read in full into a byte array before the
	  	    // certificate is parsed.
	  	    if(Reference.isExternal(m_uri)) {
	  	        InputStream is = m_queryRuntime.read(m_uri);
	    	 	cert = 
				(X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(PublicKeyAlgorithm.readFullInputStream(is)));
	  	    } else {
	  	        // local reference: look up the binary token by id (URI without leading '#')
	  	        HashMap base =
	  		    (HashMap)context.get("BinaryTokenMap");
	  	        Object keyValue = null;
	  	        if(m_uri != null) {
	  		    // subSequence(1, length) drops the first character, so the URI "#X509Token" gives
	  		    // the map key "X509Token".
	  		    keyValue = m_uri.subSequence(1,m_uri.length()).toString();
	  	        } else  {
	  		    NullUriException e = new NullUriException();
	  		    if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
	  		        LogHandler.logException(e);
	  		    throw e;
	  	        }
	  	        // For local references the context must already hold a BinaryTokenMap. A key with
	  	        // no entry raises SecurityTokenReferenceNotMatchException, which is logged first.
	  	        BinarySecurityTokenState bst  = (BinarySecurityTokenState)base.get(keyValue);	  			
	  			if(bst == null) {
	  			    SecurityTokenReferenceNotMatchException e = 
	  				new SecurityTokenReferenceNotMatchException();
	  			    if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
	  				LogHandler.logException(e);
	  			    throw e;
	  			} else {
	  			    cert = bst.getX509Certificate();
	  			}
	  	    }
			// Reached on both paths, because a matched token state may still hold no certificate.
			if(cert == null) {
			    NullCertificateException e = new NullCertificateException();
			    if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
			        LogHandler.logException(e);
			    throw e;
			}
			java.security.PublicKey publicKey = cert.getPublicKey();			
			setPublicKey(publicKey);
	  	} catch (IOException e) {			
			// Only IOException and CertificateException are wrapped here. The TLException subtypes
			// thrown above pass through unchanged, and each of them was already logged.
			TLException t = new PublicKeyCreateIoException(e);
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(t);
			throw t;			
	  	} catch (CertificateException e) {
			TLException t = new PublicKeyCreateCertificateException(e);
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(t);
			throw t;
	  	}
  	  }

	  protected void doOutput(QueryRuntime runtime, OutputSequence output, int index)
		  throws TLException {
	      int q = 0;
	      QNameTable nameTable = runtime.getNameTable();
	      
	      QName qnameURI = 
		  nameTable.get("http://schemas.xmlsoap.org/ws/2002/12/secext", 
				"URI");
	      QName qnameRef =
		  nameTable.get("http://schemas.xmlsoap.org/ws/2002/12/secext", 
			       "Reference");
 
	      // The decrement places the Reference element at the caller's index and its URI attribute
	      // one level deeper, numbered q 1 and 2.
	      --index;
	      q++;
	      output.storeElement(q, null, qnameRef, index+1,null,false);
	      q++;
	      output.storeAttribute(q, null, qnameURI,m_uri, index + 2, null, null,true);
	  }
}
