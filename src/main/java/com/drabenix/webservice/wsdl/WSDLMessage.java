package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.BasicTypes;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.validation.SchemaLocation;
import com.drabenix.webservice.SOAP;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.compile.types.BaseAtomicType;
import com.drabenix.xquery.compile.types.ItemType;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.dynamic.TypeUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * A WSDL message for one webservice operation; request and response messages are rendered once per
 * enabled HTTP method.
 */
public abstract class WSDLMessage extends WSDLElement {

    public static final int REQUEST_MESSAGE = 0;
    public static final int RESPONSE_MESSAGE = 1;
    public static final int FAULT_MESSAGE = 2;
 
    private static final CharArrayReference TEMP_ITEMTYPE_PREFIX = new CharString("type");
    
	protected MessagePart[] m_parts;
	
	private List<SchemaComponent> m_components;
	
	private WebserverContext m_context;
            
    private QName m_webserviceOperationQName;
    
    private boolean m_allowGetMessages;
	private boolean m_allowPostMessages;
	private boolean m_allowPutMessages;
	private boolean m_allowDeleteMessages;
	
    private int m_type;
    
    protected boolean m_hasOutput;

	public WSDLMessage(WebserverContext webserverContext, XQueryStatement xqueryStatement,
		CharArrayReference webserviceOperationName,
	        CharArrayReference webserviceOperationNamespaceURI,
		int messageType) {
		
		// Note that xqueryStatement and webserviceOperationName are not used if
		// messageType is FAULT_MESSAGE so in that case we can just pass nulls.
		assert webserverContext != null : "WSDLMessage(): webserverContext is null.";
		// Only these three constants are accepted; the render method has no branch for
		// FAULT_MESSAGE, which its subclass overrides.
		assert (messageType == REQUEST_MESSAGE) ||
			(messageType == RESPONSE_MESSAGE) ||
			(messageType == FAULT_MESSAGE) :
			"WSDLMessage(): unknown message type.";
		
		if ((messageType == REQUEST_MESSAGE) ||
			(messageType == RESPONSE_MESSAGE)) {
			
			assert xqueryStatement != null : "WSDLMessage(): xqueryStatement is null.";
			assert webserviceOperationName != null :
				"WSDLMessage(): webserviceOperationName is null.";
				
		} // end if ()
		
		m_type = messageType;
		m_context = webserverContext;
		
		// For a fault message both name and namespace argument may be null.
		m_webserviceOperationQName =
		    new QName(webserviceOperationNamespaceURI, webserviceOperationName);
		
        // Initially assume a WSDLMessage has output.  If this is determined to be
        // wrong after checking the return type of the xqueryStatement
        // (in initializeParts) then change the value of m_hasOutput.
		m_hasOutput = true;
		
        // Runs the subclass hook from the constructor, so it must not depend on subclass fields
        // set later in its constructor.
        initializeParts(xqueryStatement);
		
	} // end WSDLMessage() constructor
	
	/**
	 * Builds the message parts for the given statement.
	 */
	protected abstract void initializeParts(XQueryStatement xqueryStatement);
	
	public boolean isAllowGetMessages() { return m_allowGetMessages; }
	
	public void setAllowGetMessages(boolean allowGet) { m_allowGetMessages = allowGet; }
	
	public boolean isAllowPostMessages() { return m_allowPostMessages; }
	
	public void setAllowPostMessages(boolean allowPost) { m_allowPostMessages = allowPost; }
	
	public boolean isAllowPutMessages() { return m_allowPutMessages; }
	
	public void setAllowPutMessages(boolean allowPut) { m_allowPutMessages = allowPut; }	
	
	public boolean isAllowDeleteMessages() { return m_allowDeleteMessages; }
	
	public void setAllowDeleteMessages(boolean allowDelete) { m_allowDeleteMessages = allowDelete; }	
	
	public CharArrayReference getMessageNameNoSuffix() {
	    
	    return m_webserviceOperationQName.getLocalName();
	    
	} // end getMessageNameNoSuffix()

    public CharArrayReference getMessageNamespace() {
        
        return m_webserviceOperationQName.getNamespaceURI();
        
    } // end getMessageNamespace()
    
	public QName getMessageQualifiedName() {
	    
	    return m_webserviceOperationQName;
	    
	} // end getMessageQualifiedName()
	
    public List<SchemaComponent> getSchemaComponents() { return m_components; }
    
    /**
     * Only parts that may hold multiple items carry an array type name.
     */
    public List<MessagePart> getArrayTypeMessageParts() {

        List<MessagePart> v = new ArrayList<MessagePart>();

        for (int i = 0; i < m_parts.length; i++) {

            if (m_parts[i].getArrayNameType() != null) 
                v.add(m_parts[i]);

        } // end for ()

        return v;
        
    } // end getArrayTypeMessageParts()
		
	/**
	 * 
	 * @return The next node ID after the last node ID generated in here.
	 */
	public int render(QNameTable qnt, OutputSequence os, int level, int curNode)
		throws TLException { 
	   
        CharArrayReference partName = null;
        
		// Renders the base message under m_name; request messages keep each part's own name
		// because partName is null.
		curNode = render(qnt, os, m_name, partName, level, ++curNode);
		
		UnsyncStringBuffer messageNameBuffer = new UnsyncStringBuffer();
		
		// Each enabled method adds another message element with the same parts, named by the
		// operation local name plus a method suffix.
		if (m_type == REQUEST_MESSAGE)
        {
		    if (m_allowGetMessages)
            {
                messageNameBuffer.append(m_webserviceOperationQName.getLocalName());
                messageNameBuffer.append(WSDLConstants.HTTP_GET_REQUEST_MSG_SUFFIX);

                // Skips one ID between consecutive messages, matching the gap left by the final
                // increment of each render.
                ++curNode;
                curNode = render(qnt, os, messageNameBuffer, partName, level, curNode);
            }
		    
		    if (m_allowPostMessages)
            {
                messageNameBuffer.clear();
		        messageNameBuffer.append(m_webserviceOperationQName.getLocalName());
		        messageNameBuffer.append(WSDLConstants.HTTP_POST_REQUEST_MSG_SUFFIX);
		        
                ++curNode;
                curNode = render(qnt, os, messageNameBuffer, partName, level, curNode);
		    }
		    
		    if (m_allowPutMessages)
            {
                messageNameBuffer.clear();
		        messageNameBuffer.append(m_webserviceOperationQName.getLocalName());
		        messageNameBuffer.append(WSDLConstants.HTTP_PUT_REQUEST_MSG_SUFFIX);
		        
                ++curNode;
                curNode = render(qnt, os, messageNameBuffer, partName, level, curNode);
		    }
		    
		    if (m_allowDeleteMessages)
            {
                messageNameBuffer.clear();
		        messageNameBuffer.append(m_webserviceOperationQName.getLocalName());
		        messageNameBuffer.append(WSDLConstants.HTTP_DELETE_REQUEST_MSG_SUFFIX);
		        
                ++curNode;
                curNode = render(qnt, os, messageNameBuffer, partName, level, curNode);
		    }
		} // end if ()
		else if (m_type == RESPONSE_MESSAGE)
        {
            // Response messages name every part with this constant instead of the part's own name.
            partName = WSDLConstants.PART_VALUE;
            
		    if (m_allowGetMessages)
            {
                messageNameBuffer.append(m_webserviceOperationQName.getLocalName());
                messageNameBuffer.append(WSDLConstants.HTTP_GET_RESPONSE_MSG_SUFFIX);

                ++curNode;
                curNode = render(qnt, os, messageNameBuffer, partName, level, curNode);
            }
		    
		    if (m_allowPostMessages)
            {
                messageNameBuffer.clear();
		        messageNameBuffer.append(m_webserviceOperationQName.getLocalName());
		        messageNameBuffer.append(WSDLConstants.HTTP_POST_RESPONSE_MSG_SUFFIX);
		        
                ++curNode;
                curNode = render(qnt, os, messageNameBuffer, partName, level, curNode);
		    }
		    
		    if (m_allowPutMessages)
            {
                messageNameBuffer.clear();
		        messageNameBuffer.append(m_webserviceOperationQName.getLocalName());
		        messageNameBuffer.append(WSDLConstants.HTTP_PUT_RESPONSE_MSG_SUFFIX);
		        
                ++curNode;
                curNode = render(qnt, os, messageNameBuffer, partName, level, curNode);
		    }
		    
		    if (m_allowDeleteMessages)
            {
                messageNameBuffer.clear();
		        messageNameBuffer.append(m_webserviceOperationQName.getLocalName());
		        messageNameBuffer.append(WSDLConstants.HTTP_DELETE_RESPONSE_MSG_SUFFIX);
		        
                ++curNode;
                curNode = render(qnt, os, messageNameBuffer, partName, level, curNode);
		    }            
		} // end else if ()
		
        messageNameBuffer.clear();
		
		++curNode;
        
		return curNode;
		
	} // end render()

	/**
	 * Renders one message element with name and parts; partName, when not null, replaces every
	 * part's name.
	 */
	public int render(QNameTable qnt, OutputSequence os, CharArrayReference name,
	CharArrayReference partName, int level, int curNode)
		throws TLException {
	    
		os.storeElement(curNode, Namespaces.WSDL_PREFIX, 
			qnt.get(Namespaces.WSDL_URI, WSDLConstants.MESSAGE_ELEMENT),
			level, null, false);				
			
		os.storeAttribute(++curNode, null, qnt.get(null, WSDLConstants.NAME_ATTRIBUTE), name, level + 1,
			null, null, true);
		
		CharArrayReference realPartName = null;
		// m_buffer collects the type attribute value and is cleared after each part.
		m_buffer.clear();
		
		for (int i = 0; i < m_parts.length; i++) {
			
			MessagePart part = m_parts[i];
			
			if (partName == null) {
				
				realPartName = part.getName();
				
			} else {
				
				// The part name is determined by the type 
				// of message being rendered.
				realPartName = partName;
				
			} // end if...else
			
			os.storeElement(++curNode, Namespaces.WSDL_PREFIX,
				qnt.get(Namespaces.WSDL_URI, WSDLConstants.PART_ELEMENT),
				level + 1, null, true);
				
			os.storeAttribute(++curNode, null, qnt.get(null, WSDLConstants.NAME_ATTRIBUTE),
				realPartName, level + 2, null, null, true);
			
			// Now the type attribute, which depends on the type of the part:
			// an array type name for multiple items, a schema element for
			// user-defined node types, the nearest XML Schema type otherwise.
			
			ItemType itemType = part.getType().getItemType();
			
			boolean mayBeMultiple = part.getType().mayBeMultiple();
			CharArrayReference attributeName = WSDLConstants.TYPE_ATTRIBUTE;
			
			// Here the buffer holds e.g. "tns:ArrayOfString", built from the array type name made
			// in MessagePart.
			if (mayBeMultiple) {
			    
				m_buffer.append(WSDLConstants.TNS).append(':').append(part.getArrayNameType());
				
			} // end if ()
			else if (part.getType().isNode()) {
				
				if (itemType.isUserDefined()) {
					
					SchemaComponent component = itemType.getSchemaComponent();
					
					// If there is a user-defined type for this node then use that.
					if (component != null) {
						
						m_buffer.clear();
						
						SchemaLocation schemaLocation = component.getSchemaLocation();
						
						// If there is no schema location then use a default.
						if (schemaLocation != null) {
							
							m_buffer.append(schemaLocation.getDefaultPrefix()).append(':');
							
						} else {
							
							m_buffer.append(WSDLConstants.TNS).append(':');
							
						} // end if...else
							
						m_buffer.append(component.getName().getLocalName());
						
						// A user-defined node with a schema component is referenced through
						// element, not type.
						attributeName = WSDLConstants.ELEMENT_ATTRIBUTE;
					} else {
						
						// Otherwise use the QName of the nearest
						// system-defined XML Schema type of this node type.
						QName nearestType =
							itemType.getNearestXMLSchemaType(0)
								.getTypeName();
						
						CharArrayReference prefixToUse =
							m_context.getQueryRuntime().getPrefixMapping()
								.resolveReverse(nearestType.getNamespaceURI(), false);
									
						if (prefixToUse == null) {
							
							// No prefix is bound to the namespace, so declare
							// a temporary one in the WSDL.
							UnsyncStringBuffer tempPrefix = new UnsyncStringBuffer();
							tempPrefix.append(TEMP_ITEMTYPE_PREFIX);
							// The prefix takes a fresh node ID as a unique suffix, e.g. "type12",
							// and the namespace node takes the next ID.
							tempPrefix.append(++curNode);
							
							prefixToUse = tempPrefix;
							
							++curNode;
							os.storeNamespace(curNode, prefixToUse,
								nearestType.getNamespaceURI(), level + 1, null, true);
								
						} // end if ()
						
						m_buffer.append(prefixToUse)
							.append(':').append(nearestType.getLocalName());
							
					} // end if...else
					
				} // end if ()
				else {
					
					// Nodes that are not user-defined types use xs:anyType.
					TypeUtility.writeTypeLexical(m_context.getQueryRuntime(), 
						BasicTypes.XS_ANY_TYPE.getName(), m_buffer);
					
				} // end if...else

			} // end if ()
			else if (itemType.isType()) {
				
				// If the prefix for the namespace of the nearest
				// XML Schema type isn't already defined then declare it here.
				QName nearestType =
					itemType.getNearestXMLSchemaType(0).getTypeName();
				
				CharArrayReference prefixToUse =
					m_context.getQueryRuntime().getPrefixMapping()
						.resolveReverse(nearestType.getNamespaceURI(), false);
							
				if (prefixToUse == null) {
					
					// No prefix is bound to the namespace, so declare
					// a temporary one in the WSDL.
					UnsyncStringBuffer tempPrefix = new UnsyncStringBuffer();
					tempPrefix.append(TEMP_ITEMTYPE_PREFIX);
					tempPrefix.append(++curNode);
					
					prefixToUse = tempPrefix;
					
					++curNode;
					os.storeNamespace(curNode, prefixToUse,
						nearestType.getNamespaceURI(), level + 1, null, true);
						
				} // end if ()
				
				m_buffer.append(prefixToUse)
					.append(':').append(nearestType.getLocalName());
								
			} else {
			    
				// Use the nearest XML Schema builtin type as the type attribute here.
				// If there is no type component then just use xs:anyType.
				SchemaComponent typeComponent = itemType.getTypeComponent();
				
				if (typeComponent == null) {
					
					typeComponent = BasicTypes.XS_ANY_TYPE;
					
				} else {
				    
					// Use the nearest XML Schema type that this type derives from.
					ItemType itemTypeDerivesFrom = itemType.getNearestXMLSchemaType(0);
				    
					// itemType.getNearestXMLSchemaType() might return itemType itself,
					// in which case its own type component is kept.
					if (itemTypeDerivesFrom != itemType) {
					    // Otherwise the type derives from a built-in type, whose component is
					    // written instead.
					    typeComponent = itemTypeDerivesFrom.getTypeComponent();
					} // end if ()
					
				} // end if...else
				
				TypeUtility.writeTypeLexical
					(m_context.getQueryRuntime(), typeComponent.getName(), m_buffer);
				
			} // end else
			
			// The attribute name is type, except element for user-defined schema components.
			os.storeAttribute(++curNode, null, qnt.get(null, attributeName),
				m_buffer, level + 2, null, null, true);
			
			m_buffer.clear();
				
		} // end for ()

		// One past the last ID used, so the next sibling starts fresh.
		++curNode;
		
		return curNode;
		
	} // end render()
	
	/**
	 * 
	 * @return The next node ID after the last node ID generated in here.
	 */
	public static int renderPartTypes
	(QNameTable qnt, OutputSequence os, int level, int curNode) {

        return curNode;
        
	} // end renderPartTypes
	
	public boolean hasOutput() { return m_hasOutput; }
	
	/**
	 * Records the item type's schema component, or failing that its type component; nothing is
	 * added when both are null.
	 */
	protected void addSchema(SequenceType sequenceType) {

		assert sequenceType != null;

		// Only the top-level schema component of the item type is recorded.
		SchemaComponent component = sequenceType.getItemType().getSchemaComponent();

		if (component == null) {

		    // It's a built-in schema type then i.e., a system builtin
		    // type like "integer".
		    component = sequenceType.getItemType().getTypeComponent();

		} // end if ()

		if (component != null) {

			// The list is created lazily, so getSchemaComponents returns null until a component is
			// added.
			if (m_components == null) {

				m_components = new ArrayList<SchemaComponent>();

			} // end if ()

			m_components.add(component);

		} // end if ()

	}

	public static class MessagePart {

		private CharArrayReference m_name;

		private SequenceType m_type;

		private CharArrayReference m_arrayTypeName;

		public MessagePart(CharArrayReference name, SequenceType type) {

			assert name != null : "MessagePart(): name is null.";
			assert type != null : "MessagePart(): type is null.";

			m_name = name;

			m_type = type;

			// Only parts that may hold more than one item get an array type name; getArrayNameType
			// stays null otherwise.
			if (m_type.mayBeMultiple()) {

				SchemaComponent component = m_type.getItemType().getSchemaComponent();
			    
			    if (component == null) {
			        
                    component = m_type.getItemType().getTypeComponent();
			        
			    } // end if ()

				// Node types that are not user-defined map to any simple type for text nodes and
				// any type otherwise.
				if ((m_type.isNode()) && (!m_type.getItemType().isUserDefined())) {

					// 3 is the text node type
					if (m_type.getNodeType() == 3) {

						component = BasicTypes.XS_ANY_SIMPLE_TYPE;

					} // end if ()
					else {

						component = BasicTypes.XS_ANY_TYPE;

					} // end if...else

				} // end if ()

				// Missing or untyped components fall back to any type, and the part's sequence
				// type is rebuilt to match while keeping its occurrence indicator.
				if (
					(component == null) ||
					(component.getName() == null) ||
					(component.getName().getLocalName().equals(SOAP.UN_TYPED))
				) {

					component = BasicTypes.XS_ANY_TYPE;

					m_type =
						new SequenceType(
							BaseAtomicType.XS_ANY_TYPE,
							m_type.getOccurrenceIndicator());

				} // end if ()

				UnsyncStringBuffer arrayTypeName = new UnsyncStringBuffer();

				arrayTypeName.append("ArrayOf");

				CharArrayReference typeName = component.getName().getLocalName();
				// Capitalises the first letter, e.g. "string" gives "ArrayOfString"; an empty
				// local name would fail on charAt(0).
				arrayTypeName.append(Character.toUpperCase(typeName.charAt(0)));
				arrayTypeName.append(typeName.getSubSequence(1, typeName.length()));

				m_arrayTypeName = arrayTypeName.copy(true);

			} // end if ()

		} // end MessagePart()

		public CharArrayReference getName() { return m_name; }

		public SequenceType getType() { return m_type; }

		public CharArrayReference getArrayNameType() { return m_arrayTypeName; }

	} // end class MessagePart

} // end class WSDLMessage
