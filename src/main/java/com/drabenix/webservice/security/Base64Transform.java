package com.drabenix.webservice.security;

import com.drabenix.error.TLException;
import com.drabenix.util.ByteArrayReference;
import com.drabenix.util.ByteArraySequence;
import com.drabenix.util.CharString;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.security.canonical.SerializationListener;
import com.drabenix.xml.types.XSBase64Binary;

import java.nio.charset.StandardCharsets;

/**
 * Implements the base 64 transform.
 *
 * Serialization of the XML structure may be done using a transform
 * mechanism.
 *
 * Base 64 decodes data.
 *
 */
public class Base64Transform implements SerializationListener {
	/**
	 * URI that identifies this transform.
	 */
	public static final String ALGORITHM = "http://www.w3.org/2000/09/xmldsig#base64";
	
    private SerializationListener m_serializationListner;
    
    /**
     * Package-private; the listener receives the decoded bytes.
     */
    Base64Transform(SerializationListener serializationListener)
    {
        m_serializationListner = serializationListener;
    }

    /**
     *
     * @param serializationListener cannot be null.
     */
    public void target(SerializationListener serializationListener)
    {
        m_serializationListner = serializationListener;
    }

    /**
     *
     * @param x array of bytes in base 64.
     * @throws TLException if the bytes cannot be decoded or passed on
     */
    public void onBytesRendered(ByteArrayReference x)
        throws TLException
    {
        try {
            // Only the slice from offset for length bytes is read, as US-ASCII text, since base64
            // text is ASCII; the decoded bytes go to the current target.
            XSBase64Binary xsType = new XSBase64Binary(new CharString(new String(x.getArray(), x.getOffset(), x.getLength(), StandardCharsets.US_ASCII)));
            m_serializationListner.onBytesRendered(new ByteArraySequence(xsType.getBytes()));
        }
        catch (TLException e) {

            // Logs and rethrows the same exception, so callers still see the failure.
            if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
                LogHandler.logException(e);

            throw e;
        }
    }
}
