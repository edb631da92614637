/*
 * Represents a public key fetched from a resource. It records a URI, an optional Type and a list
 * of transform algorithms. create uses the type to pick a PublicKeyAlgorithm from
 * PublicKeyFactory, reads the URI through the QueryRuntime given to the constructor, and copies
 * the JCE key that the algorithm builds from that stream. The transforms are only recorded and
 * written out; create does not use them. doOutput writes URI and Type as attributes, followed by a
 * Transforms element.
 */
package com.drabenix.webservice.security.pki;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.PublicKeyCreateIoException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.security.PublicKey;
import com.drabenix.webservice.security.PublicKeyAlgorithm;
import com.drabenix.webservice.security.PublicKeyFactory;
import com.drabenix.webservice.security.TransformAlgorithm;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RetrievalMethod extends PublicKey {
	
	private CharArrayReference m_uri = null;
	private CharArrayReference m_type = null;
	/**
	 * Raw list: doOutput casts every element to TransformAlgorithm, so only those may be added.
	 * setTransforms stores the caller's list itself, not a copy.
	 */
	private List m_transformAlgorithms = new ArrayList();
	private QueryRuntime m_queryRuntime;
	
	public RetrievalMethod(QueryRuntime queryRuntime) {
		super();		
		m_queryRuntime = queryRuntime;
	}
	
	public CharArrayReference getURI() {
		return m_uri;
	}
	
	public void setURI(CharArrayReference uri) {
		m_uri = uri.copy(true);
	}
	
	public CharArrayReference getType() {
		return m_type;
	}
	
	public void setType(CharArrayReference type) {
		m_type = type.copy(true);
	}

	public  Iterator getTransforms() {
		return m_transformAlgorithms.iterator();
	}
	public void 	setTransforms(List  transformAlgorithms) {
		m_transformAlgorithms = transformAlgorithms;
	}
	
	public void add(TransformAlgorithm alg) {
		m_transformAlgorithms.add(alg);
	}

	public void create() throws TLException {
		try {
			// m_type selects the algorithm and m_uri the resource, so both must be set before
			// create.
			PublicKeyAlgorithm algm = PublicKeyFactory.getInstance(m_type);		
			InputStream resource = m_queryRuntime.read(m_uri);
			PublicKey publicKey = algm.create(resource);
			setPublicKey(publicKey.getPublicKey());
			resource.close();
        } catch (TLException e) {
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(e);
            throw e;

		} catch (IOException e) {			
			TLException t = new PublicKeyCreateIoException(e);
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(t);
			throw t;
		}
	}

	protected void doOutput(QueryRuntime runtime, OutputSequence output, int index)
			throws TLException {
		int q = 0;
		QNameTable nameTable = runtime.getNameTable();
		
		QName qnameURI = nameTable.get(null, "URI");
		QName qnameType = nameTable.get(null, "Type");
		QName qnameTransforms = nameTable.get("http://www.w3.org/2000/09/xmldsig#", "Transforms");
		QName qnameTransform = nameTable.get("http://www.w3.org/2000/09/xmldsig#", "Transform");
		QName qnameAlgorithm = nameTable.get(null, "Algorithm");
		
		// With the decrement, attributes land one level below the caller's index. For a caller
		// index of 3, URI and Type go at 3, Transforms at 3, each Transform at 4 and its Algorithm
		// attribute at 5. q runs URI 1, Type 2, Transforms 3, then 4 and 5 for the first Transform
		// and its Algorithm.
		--index;
		q++;
		// URI is written unconditionally, so it must be set; URI, Type and Algorithm carry no
		// namespace.
		output.storeAttribute(q, null, qnameURI, m_uri, index + 1, null, null, true);
		
		if (m_type != null) {		
			q++;
			output.storeAttribute(q, null, qnameType, m_type, index + 1, null, null, true);
		}
		
		if (m_transformAlgorithms != null && m_transformAlgorithms.size() > 0) {
			q++;
			output.storeElement(q, null, qnameTransforms, index + 1, null, false);
			
			int size = m_transformAlgorithms.size();
			for (int i = 0; i < size; ++i) {
				TransformAlgorithm transformAlgorithm = (TransformAlgorithm) m_transformAlgorithms.get(i);
				q++;
				output.storeElement(q, null, qnameTransform, index + 2, null, false);	
				
				q++;
				output.storeAttribute(q, null, qnameAlgorithm, transformAlgorithm.getAlgorithm(), index + 3, null, null, true);
			}
		}
	}
}
