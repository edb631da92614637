package com.drabenix.webservice.policy.handlers;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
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
 * This is the implementation of the ElementHandler interface for the <code>wsp:Policy</code> element.
 */
public class PolicyElementHandler extends AbstractElementHandler
{
	/** Single instance of this element handler. */
	private static final PolicyElementHandler HANDLER_INSTANCE = new PolicyElementHandler();

	/** Hidden constructor. */
	private PolicyElementHandler()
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
	 * @param handlerStack	the value contributed by the enclosing element's handler; may be null at the top-level.
	 * @param elementRef	reference to the element text in the parse buffer.
	 * @param name		element name.
	 * @param component	the schema component this element is validated against.
	 * @param attributes	the element's attributes.
	 * @param haveType	indicates whether the element has an explicit type attribute (e.g. <code>xsi:type</code>)
	 *
	 * @return the created policy, or the alternative that stands for a nested policy.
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
		CharArrayReference base            = attributes.getValueSafe(new QName(WSPolicyAssertion.WSP_URI, new CharString("base")));
		CharArrayReference id              = attributes.getValueSafe(new QName(WSPolicyAssertion.WSP_URI, new CharString("Id")));
		CharArrayReference targetNamespace = attributes.getValueSafe(new QName(WSPolicyAssertion.WSP_URI, new CharString("TargetNamespace")));

		WSPolicy policy = new WSPolicy(base, id, targetNamespace);

		// The first policy parsed becomes the top-level one; later policies do not replace it.
		if (globalContext.get("TopLevelPolicy") == null)
		{
			globalContext.set("TopLevelPolicy", policy);
		}
		else
		{
			// A nested policy is an All alternative of its parent, which takes the nested
			// policy's assertions and alternatives.
			if (handlerStack != null)
			{
				WSPolicyAlternative nested = new WSPolicyAlternative(1);
				if (handlerStack instanceof WSPolicyAlternative)
				{
					((WSPolicyAlternative)handlerStack).addAlternative(nested);
					return nested;
				}
				if (handlerStack instanceof WSPolicy)
				{
					((WSPolicy)handlerStack).addAlternative(nested);
					return nested;
				}
			}
		}
		return policy;
	}

	/**
	 * XML Parser notification of end of element. This will always be prefixed by startElement.
	 *
	 * @param globalContext	the global context.
	 * @param handlerStack	the value contributed by the enclosing element's handler.
	 * @param value		value contributed by the instance of this element handler (through the startElement method).
	 */
	public void endElement(GlobalContext globalContext,
			   Object  handlerStack,
			   Object  value)
			   throws TLException
	{
		// This is only checked when assertions are enabled. A nested policy's value is its
		// alternative, which has no open alternative to close.
		assert((value instanceof WSPolicy) || (value instanceof WSPolicyAlternative)) : "Invalid document";
		
		if (value instanceof WSPolicy)
		{
			((WSPolicy)value).closeOpenAlternative();
		}
	}
}
