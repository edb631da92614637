/*
 * Wraps a CreateCoordinationContextResponseType so that a SOAP response message can write it out.
 * The request handler in this package builds it once a coordination context has been created, and
 * adds it to the response. writeHeader writes nothing and returns the depth it received, while
 * writeBody hands the whole body to the response object.
 */
package com.drabenix.webservice.wsat.handlers.contextcreator;

import com.drabenix.error.TLException;
import com.drabenix.webservice.message.ResponseHandler;
import com.drabenix.webservice.wscoor.dataobjects.CreateCoordinationContextResponseType;
import com.drabenix.xml.io.OutputSequence;

/**
 * Handler to write the response for CreateCoordinationContext
 */

public class CoordinationContextResponseHandler
    implements ResponseHandler
{

    //response object 
    private CreateCoordinationContextResponseType m_coordinationContextResponse = null;

    /**
     * Constructor for CoordinationContextResponseHandler.
     */
    public CoordinationContextResponseHandler(CreateCoordinationContextResponseType response)
    {
        super();

        // The response is kept by reference and is not checked, so a null here only fails later,
        // when writeBody calls writeContent on it.
        m_coordinationContextResponse = response;
    }

    /**
     * @see com.drabenix.webservice.message.ResponseHandler#getHandlerType()
     */
    public int getHandlerType()
    {

        // This is a fixed handler type code, not derived from the response contents.
        return 3;
    }

    /**
     * @see com.drabenix.webservice.message.ResponseHandler#writeBody(int, int, com.drabenix.xml.io.OutputSequence)
     */
    public void writeBody(int depth, int options, OutputSequence output)
        throws TLException
    {
        // depth, options and output are passed on unchanged, so the response object writes its own
        // markup at the caller's depth.
        m_coordinationContextResponse.writeContent(depth, options, output);

    }

    /**
     * @see com.drabenix.webservice.message.ResponseHandler#writeHeader(int, int, com.drabenix.xml.io.OutputSequence)
     */
    public int writeHeader(int depth, int options, OutputSequence output)
        throws TLException
    {
        //no header is written
        return depth;
    }

}
