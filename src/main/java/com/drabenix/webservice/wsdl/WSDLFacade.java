package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.error.server.QueryFailedCollectionIDLookupException;
import com.drabenix.error.webservice.UnknownWebserviceException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.webservice.DefaultWebserverContext;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.Queriable;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.Writeable;
import com.drabenix.xquery.io.InputUtility;
import com.drabenix.xquery.io.LoadOptions;

import org.eclipse.jetty.server.Request;

/**
 * Serves the stored WSDL document for one webservice context, generating and persisting it on
 * first request.
 */
public class WSDLFacade {
	
	// The context URI this WSDLFacade is created for.
	private CharArrayReference m_contextURI;
	
	// The HTTP request
    private Request m_request;
    


	// The storage URI of the standard collection used to store WSDL documents --
	// admin/wsdl.
	private static final CharArrayReference WSDL_COLLECTION_URI =
		new CharString("tig:///admin/wsdl");

	public WSDLFacade(CharArrayReference contextURI, Request r) {
		assert (contextURI != null) && (contextURI != CharArrayReference.NULL_REFERENCE) :
			"WSDLFacade(): uri is null.";				
			
		m_contextURI = contextURI;
		m_request = r;
	}
		
	public WSDLFacade(CharArrayReference contextURI) {
	    this(contextURI, null);
	}

	public void getDocument(QueryRuntime runtime, OutputSequence stream)
		throws TLException {

		// Only the context URI and the optional request come from this object; the webserver
		// context is the shared instance.
		WebserverContext context = DefaultWebserverContext.getInstance(null);
		
		//grab the webservice name from the context URI, which may have suffix info in it.
		CharArrayReference wsName = context.getWebServiceName(m_contextURI);
		
		//if it wasn't suffixed, then just use the context URI directly.
		if (wsName == null) {
		    wsName = m_contextURI;
		} // end if ()
		
		//check to make sure this is a valid webservice.
		if (context.getWebService(wsName) == null) {
			
			UnknownWebserviceException uwe = new UnknownWebserviceException(wsName.toString());
			
			// The runtime reports the error, but execution continues with the unknown name below.
			runtime.error(uwe);
			
			DefaultWebserverContext.getInstance(null).getLog().debug
        		("Webservice " + wsName + " could not be found", uwe);
		}	
		
		//check to see if the WSDL document for this service has already been persisted.
		CharArrayReference documentURI = getStorageURI(wsName);
		Queriable collection;
		try {
		    collection = runtime.getQueriable(documentURI);
		    
		} catch (QueryFailedCollectionIDLookupException qfcile) {
		    // If there's a problem doing this then just return a null queriable
		    // and a new WSDL document for the webservice will be copied to the
		    // database in the next 'if' block.
		    collection = null;
		    
		} // end catch ()
		
		// A document is generated when no collection can be found or it holds no document yet.
		if ((collection == null) ||
			(collection.documentExists(runtime, null).isDocAvailable() == false)) {
				
			Writeable wbl = runtime.getWriteable(documentURI);
			OutputSequence os =
				wbl.getOutputSequence(runtime, 0,
									  new XSString());
		
			try {
				
				// Rendering starts at level 0 and node ID 0, as the root of a new document.
				new WSDLDocument(context, wsName).render(runtime.getNameTable(),
					os, 0,
					0);
					
			} finally {
				
				try {
					
					// Runs even if rendering throws, so the output sequence is always completed
					// and released before the collection is looked up again.
					os.setComplete();
					wbl.release(runtime, os);
					
					collection = runtime.getQueriable(documentURI);
					
				} catch (TLException te) {
					
					// A failure here is only logged; collection may then stay null, and nothing is
					// streamed to the caller.
					context.getLog().error("exception while releasing outputsequence ", te);
					
				} // end catch ()
				
			} // end finally
			
		} // end if ()
		
		if (collection != null) {
		    
			// The loaded document is passed through WSDLDocumentOutputSequence, which receives the
			// HTTP request, which may be null.
			InputUtility.read(collection.loadDocument(runtime, LoadOptions.DEFAULT),
				new WSDLDocumentOutputSequence(stream, m_request), true);
		} // end if ()
		
	} // end getDocument()			
	
    // Concatenate the WSDL collection URI and the context URI to make the
    // storage URI for the given context URI.
	public static CharArrayReference getStorageURI(CharArrayReference wsName) {

		return new UnsyncStringBuffer().append(WSDL_COLLECTION_URI).append('/').append(wsName);

	} // end getStorageURI

} // end class WSDLFacade
