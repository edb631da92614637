package com.drabenix.webservice.policy.handlers;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.policy.WSPolicy;
import com.drabenix.webservice.policy.WSPolicyAlternative;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xquery.Namespaces;

/**
 * This is the implementation of the ElementHandler interface for the policy reference URI element.
 */
public class PolicyReferenceURIElementHandler extends AbstractElementHandler
{
	/** Single instance of this element handler. */
	private static final PolicyReferenceURIElementHandler HANDLER_INSTANCE = new PolicyReferenceURIElementHandler();

	/** Hidden constructor. */
	private PolicyReferenceURIElementHandler()
	{
	}

	/** Return the single instance of this handler. */
	public static ElementHandler getInstance()
	{
		return HANDLER_INSTANCE;
	}

	/** Attributes streaming is not allowed by this handler. */
	public boolean isAttributeStreamingAllowed()
	{
		return false;
	}

	/**
	 * XML Parser notification of start of element.
	 *
	 * @param globalContext	the global context.
	 * @param handlerStack	the value contributed by the enclosing element's handler; expected to be a policy.
	 * @param elementRef	reference to the element text in the parse buffer.
	 * @param name		element name.
	 * @param component	the schema component this element is validated against.
	 * @param attributes	the element's attributes.
	 * @param haveType	indicates whether the element has an explicit type attribute (e.g. <code>xsi:type</code>)
	 *
	 * @return the created alternative.
	 */
	public Object startElement(GlobalContext globalContext,
							   Object 			handlerStack,
							   CharArrayReference	elementRef,
							   QName 		name,
							   SchemaComponent 	component,
							   Attributes 		attributes,
							   boolean 		haveType)
					 throws TLException
	{
		// 1 = All, 0 = ExactlyOne
		int operator = 1;

		// The operator is matched against the WSDL policy namespace, not WSP_URI, so names in the
		// other namespace fall back to All.
		if (name.equals(Namespaces.WSDL_WSP_URI, "All"))
		{
			operator = 1;
		}
		else if (name.equals(Namespaces.WSDL_WSP_URI, "ExactlyOne"))
		{
			operator = 0;
		}
		WSPolicyAlternative alternative = new WSPolicyAlternative(operator);

		// The handler value must be a policy; anything else throws ClassCastException, and null
		// throws NullPointerException on the next line.
		WSPolicy policy = (WSPolicy)handlerStack;
		policy.addAlternative(alternative);
		
		return alternative;
	}
}
