package com.drabenix.webservice.policy;

import com.drabenix.error.TLException;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.xml.semtex.GlobalContext;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A WS-Policy alternative: an operator applied to nested alternatives and assertions.
 */
public class WSPolicyAlternative
{
	/**
	 * unordered collection of WSPolicyAssertion.
	 */
	private Set m_assertions;
	/**
	 * unordered collection of WSPolicyAlternative.
	 */
	private Set m_alternatives;
	/**
	 * the operator: 0 = ExactlyOne, 1 = All, 2 = OneOrMore.
	 */
	private int m_operator;

	/**
	 * Indicates if the polcy alternative is normalized. This is initially false and is set to true only after
	 * normalization, if the {@link #normalize()} method is called.
	 */
	private boolean m_isNormalized;

	//--------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//--------------------------------------------------------------------------------------------
	/**
	 * Initializes with an operator.
	 *
	 * @param operator - 0 for ExactlyOne, 1 for All, 2 for OneOrMore.
	 */
	public WSPolicyAlternative(int operator)
	{
		// Any int is accepted here; values other than 0, 1 and 2 are validated and printed as All.
		m_operator     = operator;
		m_isNormalized = false;
	}

	/**
	 * Adds the assertion into the collection.
	 *
	 * @param assertion - assertion to add in.
	 */
	public void addAssertion(WSPolicyAssertion assertion)
	{
		assert(assertion != null) : "WSPolicyAlternative::addAssertion(): assertion is null.";
		// The set is created lazily, so a null set means nothing was ever added; isEmpty relies on
		// this.
		if (this.m_assertions == null)
		{
			m_assertions = new HashSet();
		}
		// HashSet drops an assertion equal to one already held, so duplicates count once during
		// validation.
		m_assertions.add(assertion);
	}

	/**
	 * Add the alternative into this alternative.
	 *
	 * @param alternative - This is the alternative to add in.
	 */
	public void addAlternative(WSPolicyAlternative alternative)
	{
		assert(alternative != null) : "WSPolicyAlternative::addAlternative(): alternative is null.";
		if (m_alternatives == null)
		{
			m_alternatives = new HashSet();
		}
		m_alternatives.add(alternative);
	}

	/**
	 * Returns the operator defined in this alternative.
	 *
	 * @return returns the operator (0 = ExactlyOne, 1 = All, 2 = OneOrMore).
	 */
	public int getOperator()
	{
		return m_operator;
	}

	/**
	 * Checks if the alternative represents an empty alternative.
	 *
	 * @return returns true if no alternatives and no assertions.
	 */
	public boolean isEmpty()
	{
		boolean empty = true;

		// Emptiness depends on whether the sets exist, not on their size; one add of either kind
		// makes this false.
		if ((m_assertions != null) || (m_alternatives != null))
		{
			empty = false;
		}
		return empty;
	}

	/**
	 * Checks if the alternative is normalized.
	 *
	 * @return returns true if the alternative is normalized, false otherwise.
	 */
	public boolean isNormalized()
	{
		return m_isNormalized;
	}

	/**
	 * Normalization is not supported; always throws.
	 *
	 * @throws UnsupportedOperationException always.
	 */
    public WSPolicyAlternative normalize() throws TLException, UnsupportedOperationException {
        throw new UnsupportedOperationException("Normalization is not supported in the phase 1 ");
      
    }

	/**
	 * This is the main API that evaluates the alternative according to its operator.
	 *
	 * @return evaluate to true if the alternative is a match and false othewise.
	 */
	public boolean validate(GlobalContext globalContext)
	                 throws TLException
	{
		assert(globalContext != null) : "WSPolicyAlternative::validate(): globalContext is null.";

		boolean result;

		// The default branch makes any operator outside 0 to 2 behave like All.
		switch (m_operator)
		{
			case 1 : // All
				result = validateAll(globalContext);
				break;
			case 0 : // ExactlyOne
				result = validateExactlyOne(globalContext);
				break;
			case 2 : // OneOrMore
                result = validateOneOrMore(globalContext);
                break;
			default :
				result = validateAll(globalContext);
				break;
		}
		return result;
	}

	/**
	 * Converts the alternative into printable string.
	 *
	 * @return returns the printable string.
	 */
	public String toString()
	{
		UnsyncStringBuffer strBuf = new UnsyncStringBuffer();

		// Unknown operators print as All, matching how validate treats them.
		switch (m_operator)
		{
			case 1 :
				strBuf.append("All ");
				break;
			case 0 :
				strBuf.append("ExactlyOne ");
				break;
			case 2 :
                strBuf.append("OneOrMore ");
                break;
			default :
				strBuf.append("All ");
				break;
		}
		if (this.m_alternatives != null)
		{
			for (Iterator iterator = m_alternatives.iterator(); iterator.hasNext(); )
			{
				strBuf.append(iterator.next().toString());
			}
		}
		if (this.m_assertions != null)
		{
			for (Iterator iterator = m_assertions.iterator(); iterator.hasNext(); )
			{
				strBuf.append(iterator.next().toString());
			}
		}
		return strBuf.toString();
	}

	// ----------------------------------------------------------------------------------------------------------------
	// PRIVATE UTILITIES
	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * Evaluate alternatives and assertions as if enclosed within a conjunction operator (<em>All</em> here).
	 *
	 * @param globalContext	The global context.
	 *
	 * @return <code>true</code> when all policy alternatives and assertions are concurrently valid;
	 * <code>false</code> otherwise.
	 *
	 * @throws  TLException If an error occurs.
	 */
	private boolean validateAll(GlobalContext globalContext)
					throws TLException
	{
		boolean valid = true;
		TLException thrownException = null;

		if (m_alternatives != null)
		{
            // The loop stops at the first failure, so later alternatives and all assertions are
            // skipped once valid is false.
            for (Iterator iterator = this.m_alternatives.iterator(); iterator.hasNext() && (valid); )
            {
                    WSPolicyAlternative alternative = (WSPolicyAlternative) iterator.next();
    				try
                    {
    					valid = alternative.validate(globalContext);
                    }
                    catch (TLException tlException)
                    {
                        // An exception counts as a failure; it is kept and rethrown only if the
                        // overall result is false.
                        valid = false;
    					thrownException = tlException;
                    }
            }
		}

		// Assertions are checked only if every nested alternative passed, because the loop
		// condition requires valid to be true.
		if (m_assertions != null)
		{
            for (Iterator iterator = this.m_assertions.iterator(); iterator.hasNext() && (valid); )
            {
                WSPolicyAssertion assertion = (WSPolicyAssertion)iterator.next();

                try
                {
                    valid = assertion.validate(globalContext);
                }
				catch (TLException tlException)
				{
                    valid = false;
                    thrownException = tlException;
                }
            }
		}

		// Only the last caught exception is rethrown; earlier ones are lost.
		if ((valid == false) && (thrownException != null))
		{
			throw thrownException;
		}
		return valid;
	}

	/**
	 * Evaluate alternatives and assertions as if enclosed within an exclusive-or operator (<em>ExactlyOne</em> here).
	 *
	 * @param globalContext	The global context.
	 *
	 * @return <code>true</code> when exactly one contained component is valid, or an empty <em>All</em>
	 * alternative is present; <code>false</code> otherwise.
	 *
	 * @throws  TLException If an error occurs.
	 */
    private boolean validateExactlyOne(GlobalContext globalContext)
                    throws TLException
    {
        boolean foundAtLeastOneAll       = false;
        boolean foundAtLeastOneExactlyOne = false;
        int     validNodes               = 0;
        TLException thrown               = null;

        if (m_alternatives != null)
        {
            Iterator iterator = this.m_alternatives.iterator();
            // All alternatives are evaluated here with no early exit, unlike the assertion loop
            // below.
            while (iterator.hasNext())
            {
                WSPolicyAlternative alternative = (WSPolicyAlternative)iterator.next();

                try
                {

                    // An empty nested alternative is not validated; only its operator is noted,
                    // and it never counts toward validNodes.
                    if (! alternative.isEmpty())
                    {
                        if (alternative.validate(globalContext))
                        {
                            validNodes++;
                        }
                    }
                    else
                    {
                        if (alternative.getOperator() == 1)
                        {
                            foundAtLeastOneAll = true;
                        }
						if (alternative.getOperator() == 0)
                        {
                            foundAtLeastOneExactlyOne = true;
                        }
                    }
                }
                catch (TLException tlException)
                {
                    thrown = tlException;
                }
            }
        }

        if (m_assertions != null)
        {
            Iterator iterator = this.m_assertions.iterator();
            // The scan stops once two valid nodes are found, since the result can no longer be
            // exactly one.
            while (iterator.hasNext() && (validNodes < 2))
            {
                WSPolicyAssertion assertion = (WSPolicyAssertion)iterator.next();

                try
                {
                    if (assertion.validate(globalContext))
                    {
                        validNodes++;
                    }
                }
				catch (TLException tlException)
				{
                    thrown = tlException;
                }
            }
        }

        // A stored exception is rethrown only when more than one node was valid; otherwise it is
        // swallowed and the count decides.
        if ((validNodes > 1) && (thrown != null))
        {
            throw thrown;
        }

        boolean valid = false;

        // An empty All wins over everything, and failing that an empty ExactlyOne forces false,
        // whatever validNodes is. For example, one valid assertion plus an empty ExactlyOne gives
        // false.
        if (foundAtLeastOneAll)
        {
            valid = true;
        }
		else if (foundAtLeastOneExactlyOne)
        {
            valid = false;
        }
        else
        {
            // With no empty children, 0 valid gives false, 1 gives true and 2 gives false.
            valid = (validNodes == 1);
		}
		return valid;
    }

	/**
	 * Evaluate alternatives and assertions as if enclosed within an inclusive-or operator (<em>OneOrMore</em> here).
	 *
	 * @param globalContext	The global context.
	 *
	 * @return <code>true</code> when at least one contained component is valid; <code>false</code> otherwise.
	 *
	 * @throws  TLException If an error occurs.
	 */
	private boolean validateOneOrMore(GlobalContext globalContext)
			throws TLException
    {
	   	boolean valid = false;
		TLException thrown = null;

		if (this.m_alternatives != null)
		{
            // The loop stops at the first success; an exception is treated as a failure and the
            // search goes on.
            for (Iterator iterator = this.m_alternatives.iterator(); iterator.hasNext() && !valid; )
        	{
                WSPolicyAlternative alternative = (WSPolicyAlternative) iterator.next();

                try {
                    valid = alternative.validate(globalContext);
                } catch (TLException tlException) {
                    thrown = tlException;
                    valid = false;
                }
            }
        }
		// Assertions are checked only if no nested alternative succeeded.
		if (this.m_assertions != null)
        {
            for (Iterator iterator = this.m_assertions.iterator(); iterator.hasNext() && !valid; )
            {
                WSPolicyAssertion assertion = (WSPolicyAssertion)iterator.next();
                try {
                    valid = assertion.validate(globalContext);
                }
				catch (TLException tlException) 
				{
                    thrown = tlException;
                    valid = false;
                }
            }
        }

		// A stored exception is rethrown only if nothing succeeded; any success discards it.
		if (   (valid == false)
			 && (thrown != null)
			)
		{
			throw thrown;
        }

		return valid;
	}
}
