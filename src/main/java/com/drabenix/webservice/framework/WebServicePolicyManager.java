package com.drabenix.webservice.framework;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.PolicyInvalidException;
import com.drabenix.error.webservice.WebserviceInvalidNameException;
import com.drabenix.error.webservice.WebservicePolicyDoesNotExistException;
import com.drabenix.server.TLSPersistedResourceManager;
import com.drabenix.server.entryid.ExternalEntryId;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.names.CollectionId;
import com.drabenix.server.names.CollectionName;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.log.ErrorPriority;
import com.drabenix.validation.facets.simple.XSDNCName;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.policy.WSPolicy;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.QueryIOException;
import com.drabenix.xquery.streaming.XMLInputSequence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class WebServicePolicyManager extends TLSPersistedResourceManager
{
	/**
	 * Entry id of the policy collection, built once in the constructor; it stays null if that
	 * build fails.
	 */
	private InternalEntryId m_webservicePolicyCollectionEntryId;

	private WebserverContext m_context;
	
	public WebServicePolicyManager(WebserverContext context)
	{
		assert context !=null;
		m_context = context;
		
		try
		{
			// A TLException here is only logged, so the manager is still constructed but without a
			// collection entry id.
			m_webservicePolicyCollectionEntryId =
				new InternalEntryId(new ExternalEntryId(context.getQueryRuntime(), "tig:///admin/wspolicy")); 
		}
		catch (TLException e)
		{
			m_context.getLog().error("Cannot create Internal ID for the collection: tig:///admin/wspolicy", e);
		}
		
	}

	public void storePolicy(QueryRuntime runtime, InputSequence policy, CharArrayReference name)
		throws TLException
	{
		assert name != null : "WebservicePolicyManager:createPolicy() name is null.";
		// Names must be XML NCNames, e.g. "myPolicy" passes while "my policy" or "1policy" fail,
		// and the bad name is reported before any input is read.
		if (!XSDNCName.validate(name))
		{
			WebserviceInvalidNameException e = new WebserviceInvalidNameException(name.toString());
			m_context.getLog().error("Webservice name provided is invalid", e);
			throw e;
		}
		
		OutputSequence sequence = null;
		InputSequence streamInput = null;
		try
		{
			// serialize the policy document into a byte buffer
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			OutputSequenceSerializer serializer = new OutputSequenceSerializer(out, "UTF-8");
			policy.storeAll(serializer, 0);
			serializer.setComplete();
			// Buffering the whole document lets it be read twice: once by the schema check and
			// again by the parser below.
			InputStream stream = new ByteArrayInputStream(out.toByteArray());
			
			// validate the policy document against policy schema
			if (!WSPolicy.checkPolicy(stream))
			{
				PolicyInvalidException pve = new PolicyInvalidException();
				throw pve;
			}

			// checkPolicy has consumed the stream; with no mark set, reset returns a
			// ByteArrayInputStream to its first byte.
			stream.reset();
			streamInput = new XMLInputSequence(runtime, stream);
		
			streamInput.create(null, 7, 0, true);
			streamInput.includeMetaNode(0,0);
			streamInput.start();
			streamInput.next();
	
			// An existing name goes through updateResource, so storing under the same name twice
			// replaces the earlier policy instead of failing.
			if(resourceExists(runtime, name.toString()))//check if it is create or update
			{
				sequence = updateResource(runtime, name.toString());
			}
			else
			{
				sequence = createResource(runtime, name.toString());
			}
			streamInput.storeAll(sequence, 0);
		}
		catch(UnsupportedEncodingException use)
		{
			m_context.getLog().error("Error storing policy", use);
			throw QueryIOException.unsupportedEncoding(use, "UTF-8");
		}
		catch(IOException ioe)
		{
			m_context.getLog().error("Error storing policy", ioe);
			throw QueryIOException.streamError(ioe);
		}
		catch(TLException e)
		{
			m_context.getLog().error("Error storing policy", e);
			// The output sequence is sent the error before finally completes it.
			if(sequence != null)
			{
					sequence.notify(ErrorPriority.ERROR, e);
			}
			throw e;
		}
		finally
		{
			// Any exception here is only logged, so it does not replace an exception already
			// propagating; a failure in an earlier step skips the later end calls.
			try
			{
				if(sequence != null)
				{
					sequence.setComplete();
				}
				if(streamInput != null)
				{
					streamInput.end();
				}
				policy.end();
			}
			catch(Exception ioe)
			{
				m_context.getLog().error("Error storing policy: while setComplete", ioe);
			}
		}
	}

	/**
	 * The name is both the resource name and the key used to find the web service whose policy is
	 * set; servicename appears only in the not-found error.
	 */
	public InputSequence getPolicy(QueryRuntime runtime, CharArrayReference name, CharArrayReference servicename)
		throws TLException
	{
		// load the policy for this webservice
		// check if the policy document exists
		if(!resourceExists(runtime, name.toString()))
		{
			WebservicePolicyDoesNotExistException e = new WebservicePolicyDoesNotExistException(servicename.toString());
			m_context.getLog().error("Policy does not exist for this webservice " + name, e);
			throw e;
		}

		WSPolicy wsPolicy = null;
		//Read the policy from database
		 wsPolicy = WSPolicy.loadPolicy(m_context, runtime, name);
		 // Each call replaces that web service's policy with a freshly loaded one.
		 m_context.getWebService(name).setPolicy(wsPolicy);
		 
		return retrieveResource(runtime, name.toString());
	}
	
	/**
	 * Dropping a policy that does not exist returns true; otherwise the result is whatever
	 * dropResource reports.
	 */
	public boolean dropPolicy(QueryRuntime runtime, CharArrayReference name)
		throws TLException
	{
		boolean success = true;
		assert name != null: "Name of policy to drop is null";

		if(resourceExists(runtime, name.toString()))
		{
			success = dropResource(runtime, name.toString());
		}
		return success;
	}

	protected CollectionId getResourceCollectionId() 
	{
		return (CollectionId) m_webservicePolicyCollectionEntryId.getCollectionId();
	}

	protected InternalEntryId getResourceCollectionEntryId()
	{
		return m_webservicePolicyCollectionEntryId;
	}

	protected CollectionName getResourceCollectionName()
	{
		return CollectionName.WS_POLICY_COLLECTION;
	}
}
