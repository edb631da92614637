/*
 * Static helpers that log HTTP request and response bodies for debugging. The input tracers read
 * the whole stream into memory, log it as UTF-8 text and hand back a new stream over the same
 * bytes. The context variant can also write the request to a file next to the configured log file,
 * and it marks the returned stream so saveToFile can rewind it and save it later. The output
 * tracer wraps a stream so that everything written is copied and logged when the stream is closed.
 */
package com.drabenix.webservice;

import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.io.StreamHelper;
import com.drabenix.util.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpDebug
{
	public static InputStream trace (Log logger, InputStream in)
	{
		// Buffering the whole body lets it be logged and still be read by the caller.
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream ();
		
		try {
			StreamHelper.copy (in, byteStream, 4096);
			UnsyncStringBuffer text = new UnsyncStringBuffer ();
			text.append ("[RECEIVED:]\n");
			text.append (byteStream.toString ("UTF-8"));
			logger.debug (text.toString ());
		} catch (Exception ioe) {
			// Any failure is swallowed, and the caller gets whatever bytes were copied before the
			// error.
			assert (false);
		}
		
		return new ByteArrayInputStream (byteStream.toByteArray ());
	}

	public static InputStream trace (WebserverContext context, InputStream in)
	{
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream ();	
		Log logger = context.getLog ();
		try {
			StreamHelper.copy (in, byteStream, 4096);

			UnsyncStringBuffer text = new UnsyncStringBuffer ();
			text.append ("[RECEIVED:]\n");
			text.append (byteStream.toString ("UTF-8"));
			logger.debug (text.toString ());
			
			if (logger.isLoggingEnabledForDebug ()) {
				String logFilePath = context.getConfig ().getLogFile ();
				// The file goes in the parent directory of the configured log file and is named
				// with the current time in milliseconds, so two captures in the same millisecond
				// use the same name.
				File f = new File (new File (logFilePath).getParent () + File.separator + "webservice_request_" + System.currentTimeMillis () + ".log");
				
				System.out.println ("capturing request to : "+f);
				
				FileOutputStream fileOutputStream = new FileOutputStream (f);
				fileOutputStream.write (byteStream.toByteArray ());
				fileOutputStream.flush ();
				fileOutputStream.close ();
			}
		} catch (Exception ioe) {						
			// An error here is logged, and the caller still gets the bytes buffered so far.
			logger.error ("Error in httpDebug", ioe);
		}
		
		ByteArrayInputStream processStream = new ByteArrayInputStream (byteStream.toByteArray ());
		processStream.mark( 1024*1024); // lets saveToFile reset and reread the request
		return processStream;
	}
	
	public static OutputStream trace (Log logger, OutputStream out)
	{		
		return new DebugOutputStream (out, logger);
	}
	
	/**
	 * Returns the name of the saved file, or an empty string if the stream cannot be reset or an
	 * IOException occurs.
	 */
	public static String saveToFile (WebserverContext context, InputStream byteStream)
	{
		String name = "";
		ByteArrayOutputStream outStream = new ByteArrayOutputStream ();	
		Log logger = context.getLog ();
		try {
			if (byteStream.markSupported()) {
				// This rewinds to the mark set by the context tracer, so the full request is saved
				// even after it has been read.
				byteStream.reset ();
				StreamHelper.copy (byteStream, outStream, 4096);
				
				String logFilePath = context.getConfig ().getLogFile ();
				File f = new File (new File (logFilePath).getParent () + File.separator + "webservice_request_" + System.currentTimeMillis () + ".log");
								
				FileOutputStream fileOutputStream = new FileOutputStream (f);
				fileOutputStream.write (outStream.toByteArray ());
				fileOutputStream.flush ();
				fileOutputStream.close ();
				
				name = f.getName ();		
			}
		} catch (IOException e) {
			e.printStackTrace ();
		}					
		return name;
	}
	
	/**
	 * FilterOutputStream sends its array write methods through write(int), so every byte passes
	 * through the override below and is captured.
	 */
	static class DebugOutputStream extends FilterOutputStream
	{
		private ByteArrayOutputStream m_byteStream = new ByteArrayOutputStream ();
		private Log m_log;
		
		public DebugOutputStream (OutputStream out, Log log)
		{
			super (out);
			m_log = log;
		}
		
		public void write (int byteData) throws IOException
		{
			super.write (byteData);
			m_byteStream.write (byteData);
		}
		
		public void close () throws IOException
		{
			// The captured bytes are logged as UTF-8 only after the wrapped stream closes; if that
			// close throws, nothing is logged.
			super.close ();
			UnsyncStringBuffer text = new UnsyncStringBuffer ();
			text.append ("[SENT:]\n");
			text.append (m_byteStream.toString ("UTF-8"));
			m_log.debug (text.toString ());
		}
	}
}
