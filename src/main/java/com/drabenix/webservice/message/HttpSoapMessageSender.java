/*
 * Posts a SOAP message over HTTP to the address of an endpoint reference. It opens a connection,
 * sets headers chosen by the message's SOAP version, has the message write its envelope straight
 * into the request body as UTF-8, then checks the HTTP status. A bad URL, a protocol error or an
 * I/O failure is rethrown wrapped in TLException, and once opened the connection is disconnected
 * on every path.
 */
package com.drabenix.webservice.message;

import com.drabenix.error.TLException;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.xml.io.OutputSequenceSerializer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpSoapMessageSender implements SoapMessageSender
{

    public static final String SOAP_11_CONTENT_TYPE = "text/xml";
    public static final String SOAP_12_CONTENT_TYPE = "application/soap+xml";

    public static final String SOAP_ACTION_HEADER = "SOAPAction";
    public static final String HTTP_CONTENT_TYPE_HEADER = "Content-Type";
    public static final String HTTP_CONTENT_LENGTH_HEADER = "Content-Length";
    public static final String HTTP_ACCEPT_HEADER = "Accept";
    public static final String HTTP_CONNECTION_HEADER = "Connection";

    public static final String HTTP_CHARSET_PARAMETER = "charset";
    private static final int HTTP_CHARSET_PARAMETER_LEN = HTTP_CHARSET_PARAMETER.length();
    /**
     * Appended to the content type, giving for example "application/soap+xml; charset=utf-8".
     */
    public static final String HTTP_DEFAULT_CHARSET_PARAMETER = ("; " + HTTP_CHARSET_PARAMETER + "=utf-8");


    public static final String METHOD_POST = "POST";

    public void sendSoapMessage(SoapResponseMessage responseMessage, EndPointReferenceType destination) throws TLException

    {
        URL url = null;
        String ctype = null;
        HttpURLConnection con = null;

        try
        {
            url = new URL(destination.getAddress().asString());
        }
        catch (MalformedURLException e)
        {
            throw new TLException(e);
        }

        try
        {
            con = (HttpURLConnection) url.openConnection();
        }
        catch (IOException e)
        {
            throw new TLException(e);
        }

        try
        {
            con.setDoOutput(true);
            con.setUseCaches(false);
            // SOAP 1.1 is the default. Only a version equal to "1.2", ignoring case, switches to
            // the 1.2 type, so null or any other value sends text/xml.
            ctype = HttpSoapMessageSender.SOAP_11_CONTENT_TYPE;
            String av = responseMessage.getSoapVersion();
            if (MessageConstants.SOAP_VERSION_1_2.equalsIgnoreCase(av))
            {
                ctype = HttpSoapMessageSender.SOAP_12_CONTENT_TYPE;
            }

            con.setRequestProperty(HTTP_CONTENT_TYPE_HEADER, ctype + HTTP_DEFAULT_CHARSET_PARAMETER);
            con.setRequestProperty(HTTP_ACCEPT_HEADER, ctype);
            // Every message sent here carries the same registration-request SOAPAction value,
            // whatever its content.
            con.setRequestProperty(SOAP_ACTION_HEADER, MessageConstants.ACTION_HEADER_REGISTRATION_REQUEST_VALUE);
            con.setRequestProperty(HTTP_CONNECTION_HEADER, "close");
            con.setRequestMethod(METHOD_POST);
            // Headers and the method must be set before connect; HttpURLConnection refuses new
            // request properties once it is connected.
            con.connect();

            OutputStream os = con.getOutputStream();
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));

            OutputSequenceSerializer out = new OutputSequenceSerializer(null, writer);
            responseMessage.setOutputSequence(out);
            // setOutputSequence must come first, because writeEnvelope writes through that
            // sequence.
            responseMessage.writeEnvelope();

            // Flushed before the status is read, so the whole buffered body reaches the server
            // before getResponseCode completes the exchange.
            writer.flush();

            /** check return code */
            int rc = con.getResponseCode();
            // 200, 202 and 500 all count as delivered; 500 is the status SOAP over HTTP uses for
            // fault replies, so a fault reply does not raise an error here.
            if ((rc != HttpURLConnection.HTTP_OK) && (rc != HttpURLConnection.HTTP_ACCEPTED) && (rc != HttpURLConnection.HTTP_INTERNAL_ERROR))
                throw new TLException(new Exception("unable to send the request : response code " + rc));

        }
        catch (ProtocolException e)
        {
            throw new TLException(e);
        }
        catch (IOException e)
        {
            throw new TLException(e);
        }
        finally
        {
            // con is never null here, because failing to open it throws before this try block
            // starts.
            con.disconnect();
        }
    }
}
