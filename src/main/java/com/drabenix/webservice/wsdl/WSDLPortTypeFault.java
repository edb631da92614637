/*
 * Builds the fault name once, from the given name plus the fault suffix, and writes it out on each
 * render call. The render method emits a wsdl fault element followed by two attributes on it: a
 * message attribute that points at the fault message through the TNS prefix, and a name attribute
 * holding the built name.
 */
package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

/**
 * Represents a wsdl:fault within a wsdl:operation for a portType.
 */
public class WSDLPortTypeFault extends WSDLElement
{
	private WSDLFault	m_fault;

	/**
	 * Constructor
	 * 
	 * @param name
	 *            - name from which the fault name is built by appending the
	 *            fault suffix.
	 */
	public WSDLPortTypeFault(CharArrayReference name)
	{
		super(false);
		assert (name != null) : "WSDLPortTypeFault WSDLFault cannot be null";
		m_buffer.clear();
		m_buffer.append(name).append(WSDLConstants.FAULT_SUFFIX);
		m_name = m_buffer.copy(true);
		// Clearing here leaves the inherited m_buffer empty for the next user.
		m_buffer.clear();
	}

	@Override
	public int render(QNameTable table, OutputSequence output, int numberOfAncestors, int attributeIndex) throws TLException
	{
		int nCurrentIndex = attributeIndex;
		UnsyncStringBuffer buffer = new UnsyncStringBuffer();
		// The message attribute value is the TNS prefix, a colon and the fault message name.
		buffer.append(WSDLConstants.TNS).append(':').append( WSDLConstants.WSDL_FAULT_MESSAGE_NAME);

		output.storeElement(nCurrentIndex++, Namespaces.WSDL_PREFIX,
		        table.get(Namespaces.WSDL_URI, WSDLConstants.SOAP_FAULT_ELEMENT), numberOfAncestors, null, false);

		nCurrentIndex++;
		// Attributes are stored at numberOfAncestors + 1, one level below the element they belong
		// to.
		output.storeAttribute(nCurrentIndex, null,
		        table.get(null, WSDLConstants.MESSAGE_ATTRIBUTE), buffer, numberOfAncestors + 1, null, null, true);

		nCurrentIndex++;
		output.storeAttribute(nCurrentIndex, null,
		        table.get(null, WSDLConstants.NAME_ATTRIBUTE), m_name, numberOfAncestors + 1, null, null, true);

		buffer.clear();
		return nCurrentIndex;
		
	}

}
