/*
 * Keeps one persisted Status document per web service in the monitor collection, and loads,
 * creates or updates, or drops it. Each operation first finds the document with an XQuery that
 * matches the webservice attribute of the document's status element and returns its unique id; an
 * empty result means there is no document. The lookup and each write run in a TransactionAction
 * wrapped by a SystemAction. A single shared instance is built when the class loads, and its
 * constructor ensures the collection exists.
 */
package com.drabenix.webservice.monitor;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.MonitorInvalidDataException;
import com.drabenix.server.TLSPersistedResourceManager;
import com.drabenix.server.action.Action;
import com.drabenix.server.action.SystemAction;
import com.drabenix.server.action.TransactionAction;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.names.CollectionId;
import com.drabenix.server.names.CollectionName;
import com.drabenix.server.names.DocumentId;
import com.drabenix.server.names.Id;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.monitor.dataobjects.Status;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.OutputSequenceDocumentHandler;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.XSBoolean;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.common.StandaloneQueryContext;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.InputUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class MonitorResourceManager extends TLSPersistedResourceManager
{
	
	private static final CharArrayReference COLLECTION_URI = new CharString("tig:///admin/wsmonitor");
	/**
	 * Built during class initialization, so the collection check in the constructor runs the first
	 * time the class is used.
	 */
	private static MonitorResourceManager MONITOR_RESOURCE_MANAGER =
																	new MonitorResourceManager();

	private InternalEntryId m_internalColEntryId;
	protected static final String WS_NAME_TOKEN = "__$WS_NAME_TOKEN$__";
	/**
	 * getUniqueId replaces the token with the escaped service name for each call; the query yields
	 * the document unique id property of every matching document.
	 */
	private String QUERY_TEMPLATE =
								"declare namespace tig=" +
								"'http://www.vendor.example/product/namespaces/tig';" +
								" for $i in collection('tiginternal:///admin/wsmonitor') \n" +
								" where $i/tig:status/@webservice='" + WS_NAME_TOKEN + "' "+
								" return tig:get-property( 'tig:document-unique-id', $i)";

	protected MonitorResourceManager()
	{
		ensureCollectionExist(ServerRuntime.getInstance(), CollectionId.WS_MONITOR_COLLECTION);
		m_internalColEntryId = new InternalEntryId(CollectionId.WS_MONITOR_COLLECTION);
	}

	protected CollectionId getResourceCollectionId()
	{
		return CollectionId.WS_MONITOR_COLLECTION;
	}

	protected CollectionName getResourceCollectionName()
	{
		return CollectionName.WS_MONITOR_COLLECTION;
	}

	/**
	 * Synchronized so that concurrent callers see a single lazily created entry id when the field
	 * is null.
	 */
	protected synchronized InternalEntryId getResourceCollectionEntryId()
	{
		if (m_internalColEntryId == null)
			m_internalColEntryId = new InternalEntryId(CollectionId.WS_MONITOR_COLLECTION);
		return m_internalColEntryId;
	}

	public static MonitorResourceManager getInstance()
	{
		return MONITOR_RESOURCE_MANAGER;
	}

	public CharArrayReference getCollectionURI()
	{
		return COLLECTION_URI;
	}

	/**
	 * load the Status purpose monitor object
	 */
	public Status loadMonitorData (QueryRuntime runtime, String webserviceName) throws TLException
	{
		MonitorInvalidDataException error;
			
		try
		{
			Id resourceId = getUniqueId(runtime, webserviceName);
			Status monitorData = null;
			// Id.NO_ID means nothing is stored for this service, so the method returns null rather
			// than failing.
			if (resourceId != Id.NO_ID) 
			{
				InputSequence resource = retrieveResource(runtime, resourceId.getId());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The stored resource is serialized to UTF-8 bytes and read back through a UTF-8
				// reader, so Castor's Status unmarshalling decodes the text with the encoding it
				// was written in.
				InputUtility.read(resource, OutputSequenceSerializer.newInstanceUTF8(baos), true);
				ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
				monitorData = Status.unmarshalStatus(new InputStreamReader(bais, Charset.forName("UTF-8")));
			}
			return monitorData;
		}
		catch (MarshalException e)
		{
			// Invalid stored data is logged, reported to the runtime, and then thrown, with the
			// service name as the error argument.
			if (LogHandler.IS_ERROR_ENABLED)
				LogHandler.logException(e, "error while loading MonitorData");
			error = new MonitorInvalidDataException (e);
			error.setArguments(webserviceName);
			runtime.error(error);
			throw error;
		}
		catch (ValidationException e)
		{
			if (LogHandler.IS_ERROR_ENABLED)
				LogHandler.logException(e, "error while loading MonitorData");
			error = new MonitorInvalidDataException (e);
			error.setArguments(webserviceName);
			runtime.error(error);
			throw error;
		}
	}

	/**
	 * persist a Status purpose monitor object (create/update)
	 */
	public void persistMonitorData (final QueryRuntime queryRuntime, final Status status) throws TLException 
	{
		// The existence check and the create-or-update run together inside one TransactionAction.
		Action action = new Action()
		{
		    public void doExecute() throws TLException
		    {
		    	OutputSequence resource = null;
				final String webserviceName = status.getWebservice();
		    	try
				{
					Id resourceId = getUniqueId(queryRuntime, webserviceName);
					if (resourceId != Id.NO_ID) 
					{
						// An existing document is opened for update and overwritten by marshalling
						// the Status into it through a document handler.
						resource = updateResource(queryRuntime, resourceId.getId());
						OutputSequenceDocumentHandler docHandler =
							new OutputSequenceDocumentHandler(resource);
						status.marshal(docHandler);
					}
					else
					{
						// No document exists yet, so a new resource is created, with null passed
						// as its id argument.
						resource = createResource(queryRuntime, null);
						OutputSequenceDocumentHandler docHandler =
							new OutputSequenceDocumentHandler(resource);
						status.marshal(docHandler);
					}
				}
				catch (MarshalException e)
				{
					if (LogHandler.IS_ERROR_ENABLED)
						LogHandler.logException(e, "error while saving MonitorData");
					MonitorInvalidDataException error =
						new MonitorInvalidDataException(e);
					error.setArguments(webserviceName);
					throw error;
				}
				catch (ValidationException e)
				{
					if (LogHandler.IS_ERROR_ENABLED)
						LogHandler.logException(e, "error while saving MonitorData");
					MonitorInvalidDataException error =
						new MonitorInvalidDataException(e);
					error.setArguments(webserviceName);
					throw error;
				}
				catch(IOException e)
				{
					if (LogHandler.IS_ERROR_ENABLED)
						LogHandler.logException(e, "error while saving MonitorData");
					MonitorInvalidDataException error =
						new MonitorInvalidDataException(e);
					error.setArguments(webserviceName);
					throw error;
				}
				finally
				{
					// setComplete runs even when marshalling fails; a failure while closing is
					// only logged, so it does not replace the exception already in flight.
					try
					{
						if (resource != null)
							resource.setComplete();
					}
					catch(TLException ex)
					{
						if (LogHandler.IS_ERROR_ENABLED)
							LogHandler.logException(ex, "saving MonitorData: closing output sequence");
					}
				}
		    }
		};
		new SystemAction(new TransactionAction(action)).execute();
	}

	/**
	 * delete a MonitorData object
	 */	
	public boolean deleteMonitorData(final QueryRuntime queryRuntime, final CharArrayReference webserviceName) throws TLException
	{
		// Acts as a mutable holder so the anonymous action can pass back dropResource's result;
		// when no document is found, nothing is attached.
		final XSBoolean isDropped = new XSBoolean();
		Action action = new Action()
		{
		    public void doExecute() throws TLException
		    {
		    	try
		    	{
		    		String wsName = webserviceName.toString();
					Id resourceId = getUniqueId(queryRuntime, wsName);
					if (resourceId != Id.NO_ID) 
						isDropped.attach(dropResource(queryRuntime, resourceId.getId()));
				}
				catch (TLException e)
				{
					if (LogHandler.IS_ERROR_ENABLED)
						LogHandler.logException(e, "error while deleting MonitorData");
					throw e;
				}
		    }
		};
		new SystemAction(new TransactionAction(action)).execute();
		return isDropped.getBooleanValue();
	}

	protected Id getUniqueId(final QueryRuntime queryRuntime, String webserviceName)
	throws TLException
	{
		// escape the name for use inside a single-quoted XQuery string literal
		String literal = webserviceName.replace("&", "&amp;").replace("'", "''");
		// For a name such as o'brien the literal becomes o''brien, which keeps the single-quoted
		// string in the where clause closed.
		final String query = getUniqueIdQueryTemplate().replace (WS_NAME_TOKEN, literal);
		// Each call collects its own result, so concurrent lookups do not mix.
		final UnsyncStringBuffer buffer = new UnsyncStringBuffer();

		// Only storeTypedValue is overridden, so the values the query returns are what reaches the
		// buffer.
		final OutputSequence outputSequence = new AbstractOutputSequence()
		{
			public void storeTypedValue(TypedValue value)
			{ 
				buffer.append(value); 
			}
		};

		Action action = new Action()
		{
		    public void doExecute() throws TLException
		    {
				XQueryStatement stmt = null;
				try
				{
					stmt = queryRuntime.getXQueryEngine().createTransientQuery(query);
					stmt.execute(new StandaloneQueryContext(), outputSequence);
				}
				finally
				{
					// The transient statement is closed even when execution throws.
					if (stmt != null)
						stmt.close();
				}
		    }
		};
		new SystemAction(new TransactionAction(action)).execute();

		Id resourceId = Id.NO_ID;
		// An empty buffer means no document matched and NO_ID is returned; otherwise the text is
		// used as the document id within the monitor collection.
		if (buffer.length() > 0)
			resourceId = new DocumentId(getResourceCollectionId(), buffer.toString());
		return resourceId;
	}

	/**
	 * Overridable; any replacement must still contain WS_NAME_TOKEN, or the service name is never
	 * substituted into the query.
	 */
	protected String getUniqueIdQueryTemplate()
	{
		return QUERY_TEMPLATE;
	}
}
