/*
 * Holds a coordination context together with any extension elements, derives a transaction id
 * (xid) from it on demand, and writes the whole context as an XML element. getXid searches its
 * sources in a fixed order and caches the first result in m_xid, which setXid can replace.
 * writeContent opens the context element, lets CoordinationContextType write the identifier,
 * expiry, coordination type and registration service beneath it, then appends the extension
 * elements.
 */
package com.drabenix.webservice.wscoor.dataobjects;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.Strings;
import com.drabenix.webservice.CoordinationConstants;
import com.drabenix.webservice.message.AnyElement;
import com.drabenix.webservice.message.AnyElementListType;
import com.drabenix.webservice.wsad.dataobjects.ReferenceParametersType;
import com.drabenix.webservice.wsad.dataobjects.ReferencePropertiesType;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.XSBase64Binary;

import java.util.Iterator;

public class CoordinationContext extends CoordinationContextType {
	/**
	 * Starts as an empty list so getXid and writeContent can use it without a null check;
	 * setExtensionElements replaces the whole list.
	 */
	private AnyElementListType m_anyElementList = new AnyElementListType();

	public void setExtensionElements(AnyElementListType anyElementList) {
		m_anyElementList = anyElementList;
	}
	
	public void addAnyElement(AnyElement anyElement) {
		m_anyElementList.addAnyElement(anyElement);
	}
	
	private XSBase64Binary m_xid;
	/**
	 * Sources are tried in this order: an Xid child among the extension elements, then the
	 * registration service's reference properties, then its reference parameters, then the
	 * identifier text. Synchronized so that concurrent callers do not fill m_xid at the same time.
	 * When no source yields a value, the result stays null and the search runs again on the next
	 * call.
	 */
	public synchronized XSBase64Binary getXid() {
		if (m_xid == null) {
			Iterator iter = null;
			if (m_anyElementList.getSize() > 0) {
				iter = m_anyElementList.getIterator();
				// If no element matches, getXid(iter) returns null and the later sources are tried.
				m_xid = getXid(iter);
			}
		}
		if (m_xid == null && m_registrationService != null) {
			ReferencePropertiesType referenceProperties = m_registrationService.getReferenceProperties();
			if (referenceProperties != null && referenceProperties.getAnyElements().getSize() > 0) {
					Iterator iter = referenceProperties.getAnyElements().getIterator();
					m_xid = getXid(iter);
			}
			if (m_xid == null) {
					ReferenceParametersType referenceParameters = m_registrationService.getReferenceParameters();
					if (referenceParameters != null && referenceParameters.getAnyElements().getSize() > 0) {
						Iterator iter = referenceParameters.getAnyElements().getIterator();
						m_xid = getXid(iter);
					}
			}
		}
		if (m_xid == null && m_identifier != null) {
			// From the identifier text, the xid is the part after
			// TWO_PC_LOCAL_TRANSACTION_REQUEST_TYPE, else the part after
			// TWO_PC_TRANSACTION_REQUEST_TYPE, else the part after the last '/', else the whole
			// text. For example, "urn/x/abc" holding neither marker has its last '/' at index 5,
			// which gives "abc".
			CharArrayReference val = m_identifier.getTypedValue();
            int i = Strings.indexOf(val, CoordinationConstants.TWO_PC_LOCAL_TRANSACTION_REQUEST_TYPE);
            if ( i >= 0 )
                m_xid = new XSBase64Binary(val.getSubSequence(i + CoordinationConstants.TWO_PC_LOCAL_TRANSACTION_REQUEST_TYPE.length(), val.getLength()));
            else if ( (i = Strings.indexOf(val, CoordinationConstants.TWO_PC_TRANSACTION_REQUEST_TYPE)) >= 0 ) {
                m_xid = new XSBase64Binary(val.getSubSequence(i + CoordinationConstants.TWO_PC_TRANSACTION_REQUEST_TYPE.length(), val.getLength()));
            }
            else if ( (i = Strings.lastIndexOf(val, '/')) >= 0 ) {
                m_xid = new XSBase64Binary(val.getSubSequence(i + 1, val.getLength()));
            }
            else
            	m_xid = new XSBase64Binary(val);
		}
		return m_xid;
	}
	public void setXid(XSBase64Binary xid) {
		m_xid = xid;
	}

	/**
	 * Opens the CoordinationContext element one level below the given depth, so the base content
	 * and extension elements written with the raised depth become its children. Returns the
	 * updated item count for the caller's next item.
	 */
	public int writeContent(int itemCount, int depth, OutputSequence cachedWriter) throws TLException {
		itemCount++;
		cachedWriter.storeElement(itemCount, m_prefix, CoordinationConstants.QNAME_COORDINATION_CONTEXT, ++depth, null, false);
		
		itemCount = super.writeContent(itemCount, depth, cachedWriter);
		itemCount = m_anyElementList.writeContent(itemCount, depth, cachedWriter);
		
		return itemCount;
	}
	
	/**
	 * Returns the value of the first element whose local name matches XID_ELEMENT_NAME, ignoring
	 * case, or null once the iterator is exhausted; later matches are ignored.
	 */
	private XSBase64Binary getXid(Iterator iter) {
		while(iter.hasNext()) {
			AnyElement	elem = (AnyElement) iter.next();
			if (Strings.equalsIgnoreCase(elem.getQName().getLocalName(), CoordinationConstants.XID_ELEMENT_NAME))
				return new XSBase64Binary(elem.getValue());
		}
		return null;
	}
}
