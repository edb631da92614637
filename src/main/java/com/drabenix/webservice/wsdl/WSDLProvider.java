package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.server.action.Action;
import com.drabenix.server.action.SystemAction;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.OutputSequenceProvider;

import org.eclipse.jetty.server.Request;

/**
 * Implementation of the OutputSequenceProvider interface which supplies WSDL as
 * an OutputSequence.
 */
public class WSDLProvider implements OutputSequenceProvider
{
	/** reference to the WSDLFacade document being rendered */
	private WSDLFacade	m_document;
	/** flag to indicate if the document has been read */
	private boolean		m_hasBeenRead;

	/**
	 * Constructor
	 * 
	 * @param uri
	 *            - CharArrayReference containing the URI to the document which
	 *            is to be provided.
	 * @param request
	 *            - Request object associated with this request
	 */
	public WSDLProvider(CharArrayReference uri, Request request)
	{
		m_document = new WSDLFacade(uri, request);
		m_hasBeenRead = false;
	}

	/**
	 * Constructor
	 * 
	 * @param uri
	 *            - CharArrayReference containing the URI to the document which
	 *            is to be provided.
	 */
	public WSDLProvider(CharArrayReference uri)
	{
		m_document = new WSDLFacade(uri);
		m_hasBeenRead = false;
	}

	/**
	 * Returns false as an indication that this document has a single document
	 * node.
	 * 
	 * @return false
	 */
	public boolean isAggregated()
	{
		return false;
	}

	/**
	 * Returns true and sets the read flag if the document has not been
	 * streamed.
	 * 
	 * @param queryRuntime
	 * @return - true or false
	 */
	public boolean next(QueryRuntime queryRuntime) throws TLException
	{
		// Only the first call returns true, so the document is delivered at most once per
		// provider.
		boolean result = false;
		if (!m_hasBeenRead)
		{
			result = true;
			m_hasBeenRead = true;
		}
		return result;
	}

	/**
	 * Renders the document via the sequence. Note: Must be executed as a system
	 * action.
	 * 
	 * @param queryRuntime
	 *            - QueryRuntime object associated with the user executing the
	 *            request for the WSDL
	 * @param result
	 *            - OutputSequence to output the contents of the document
	 */
	public void provide(final QueryRuntime queryRuntime, final OutputSequence result) throws TLException
	{
		// The document is read inside an action run by SystemAction, which is why this provider
		// must be executed as a system action.
		Action action = new Action()
		{
			public void doExecute() throws TLException
			{
				m_document.getDocument(queryRuntime, result);
				// Marking the document read here means a later next() returns false even if
				// provide() was called without a preceding next().
				m_hasBeenRead = true;
			}
		};

		SystemAction sAction = new SystemAction(action);
		sAction.execute();
		if (action.getError() instanceof TLException)
			throw (TLException) action.getError();
	}

	/**
	 * Returns null as an indicator that this object has no document uri.
	 * 
	 * @return null
	 */
	public CharArrayReference getDocumentURI() throws TLException
	{
		return null;
	}

	/**
	 * Does nothing, as there are no resources to release.
	 */
	public void release() throws TLException
	{
		// Do nothing, nothing to release.
	}
}
