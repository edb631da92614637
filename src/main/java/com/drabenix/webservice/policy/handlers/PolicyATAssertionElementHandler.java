package com.drabenix.webservice.policy.handlers;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.policy.PolicyAlternativeHelper;
import com.drabenix.webservice.policy.WSATAssertion;
import com.drabenix.webservice.policy.WSPolicyAssertion;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This is the implementation of the ElementHandler interface for the AT assertion element.
 */
public class PolicyATAssertionElementHandler extends AbstractElementHandler
{
	/** Single instance of this element handler. */
	private static final PolicyATAssertionElementHandler HANDLER_INSTANCE = new PolicyATAssertionElementHandler();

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
	 * @return the created assertion.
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
		boolean       optional = false;
		WSATAssertion assertion;
		
		CharArrayReference optionalStr = attributes.getValueSafe(new QName(WSPolicyAssertion.WSP_URI.toString(),
											"Optional"));
		
		if (optionalStr != null)
		{
			// Only the exact text "true" makes the assertion optional; any other value, or no
			// attribute at all, leaves it required.
			if (optionalStr.equals("true"))
			{
				optional = true;
			}
		}
		CharArrayReference usage = attributes.getValueSafe(WSPolicyAssertion.USAGE);
		CharArrayReference preference = attributes.getValueSafe(WSPolicyAssertion.PREFERENCE);
		int preferenceInt = 0;
		if (preference != null)
		{
			// A non-numeric preference throws NumberFormatException; when the attribute is absent
			// the preference is 0.
			preferenceInt = Integer.parseInt(preference.toString());
		}
		assertion = new WSATAssertion(usage, preferenceInt, optional);

		// The assertion is added to the parent alternative before it is returned as this element's
		// handler value.
		PolicyAlternativeHelper.getParentAlternative(handlerStack).addAssertion(assertion);
		
		return assertion;
	}
}
