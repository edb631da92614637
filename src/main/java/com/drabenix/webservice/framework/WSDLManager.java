package com.drabenix.webservice.framework;

import com.drabenix.error.TLException;
import com.drabenix.server.TLSPersistedResourceManager;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.names.CollectionId;
import com.drabenix.server.names.CollectionName;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xquery.QueryRuntime;

/**
 * Resource manager whose resources live in the WS WSDL collection.
 */
public class WSDLManager extends TLSPersistedResourceManager {

    private InternalEntryId m_wsdlCollectionId;

    public WSDLManager() {
        // The entry id is built once here and returned as is by getResourceCollectionEntryId(), so
        // every caller shares this instance.
        m_wsdlCollectionId = new InternalEntryId();
        m_wsdlCollectionId.setCollectionId(CollectionId.WS_WSDL_COLLECTION);
    }

    /**
     * Drops the specified WSDL from the server, if it exists.
     *
     * @param queryRuntime
     *            The QueryRuntime executing this transaction.
     * @param wsdlName
     *            name of the wsdl to be dropped.
     * @return false if an existing WSDL could not be dropped, true otherwise.
     * @throws com.drabenix.error.TLException
     *             If an internal server operation fails.
     */
    public boolean dropWSDL(QueryRuntime queryRuntime, CharArrayReference wsdlName)

    throws com.drabenix.error.TLException
    {

        assert queryRuntime != null : "WSDLManager::dropWSDL(): queryRuntime is null.";
        assert wsdlName != null : "WSDLManager::dropWSDL(): contextName is null.";

        // Starts true so a WSDL that does not exist counts as success; only a failed drop of an
        // existing one returns false.
        boolean resourceDropped = true;
       
        if (resourceExists(queryRuntime, wsdlName.toString())) {
            resourceDropped = dropResource(queryRuntime, wsdlName.toString());
        }

        return resourceDropped;
    }

    protected CollectionId getResourceCollectionId() {
        return (CollectionId)m_wsdlCollectionId.getCollectionId();
    }

    protected InternalEntryId getResourceCollectionEntryId() {
        return m_wsdlCollectionId;
    }

    protected CollectionName getResourceCollectionName() {
        return CollectionName.WS_WSDL_COLLECTION;
    }

}
