/*
 * Represents a public key known only by name. setName stores a copy of the name. create looks the
 * key up through a KeyAccessor while a freshly created system session is installed on the
 * RequestStateManager, then stores the result with setPublicKey. doOutput writes nothing but the
 * name as text. setName must be called before create.
 */
package com.drabenix.webservice.security.pki;

import com.drabenix.error.TLException;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.security.pki.KeyAccessor;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.security.PublicKey;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;

public class PkiName extends PublicKey {
	
	private CharArrayReference m_name = null;
	
	public PkiName() {
	}
	
	public CharArrayReference getName() {
		return m_name;
	}
	
	public void setName(CharArrayReference name) {
		m_name = name.copy(true);
	}
	
	public void create() throws TLException {
		KeyAccessor server = null;
		Session sys = null;
		Session user = null;
		
		// the key is looked up under a system session; the user session is restored afterwards
		RequestStateManager rsm = RequestStateManager.getInstance();
        try {
        	user = rsm.getUserSession();
        	sys = SessionFactory.createSystemSession();
			rsm.setSession(sys);
			server = new KeyAccessor();
			setPublicKey(server.getPublicKey(m_name.toString()));
		} catch (TLException e) {
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(e);
			throw e;
        } finally {
            if (sys != null) {
            	sys.flagForTermination();
            	sys.release();
            }    
            rsm.setSession(user);
        }
	}

	protected void doOutput(QueryRuntime runtime, OutputSequence output, int index)
		throws TLException {
		int q = 0;
		// Decrementing and then adding 1 stores the text at the caller's own index with q = 1, so
		// no wrapper element is written; a null name writes nothing.
		--index;
		if (m_name != null) {
			q++;
			output.storeText(q, m_name, index + 1, true);
		}
	}
}
