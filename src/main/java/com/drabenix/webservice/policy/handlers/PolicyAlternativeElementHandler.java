package com.drabenix.webservice.policy.handlers;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.policy.WSPolicy;
import com.drabenix.webservice.policy.WSPolicyAlternative;
import com.drabenix.webservice.policy.WSPolicyAssertion;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This is the implementation of the ElementHandler interface for the <code>wsp:All</code> and
 * <code>wsp:ExactlyOne</code> elements.
 */
public class PolicyAlternativeElementHandler extends AbstractElementHandler
{
	/** Single instance of this element handler. */
	private static final PolicyAlternativeElementHandler HANDLER_INSTANCE = new PolicyAlternativeElementHandler();

	/** Hidden constructor. */
	private PolicyAlternativeElementHandler()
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
	 * @param handlerStack	the value contributed by the enclosing element's handler.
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

		// Any name other than wsp:ExactlyOne, including one from another namespace, falls back to
		// All (1).
		if (name.equals(WSPolicyAssertion.WSP_URI, "All"))
		{
			operator = 1;
		}
		else if (name.equals(WSPolicyAssertion.WSP_URI, "ExactlyOne"))
		{
			operator = 0;
		}
		// A handler value that is neither a policy nor an alternative leaves this alternative
		// unattached, although it is still returned for its children.
		WSPolicyAlternative alternative = new WSPolicyAlternative(operator);

		// Now add the alternative to the caller.
		if (handlerStack instanceof WSPolicy)
		{
			((WSPolicy)handlerStack).addAlternative(alternative);
		}
		else if (handlerStack instanceof WSPolicyAlternative)
		{
			((WSPolicyAlternative)handlerStack).addAlternative(alternative);
		}
		return alternative;
	}
}
