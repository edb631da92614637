/*
 * One link in a chain of fault sub codes, each with a required value and an optional nested sub
 * code; null ends the chain.
 */
package com.drabenix.webservice.message;

import com.drabenix.util.CharArrayReference;

public class FaultSubCode
{
    private CharArrayReference m_value;
    private FaultSubCode m_subCode;

    public FaultSubCode(CharArrayReference value, FaultSubCode subCode)
    {
        // The null check runs only when assertions are enabled; otherwise a null value is accepted
        // silently.
        assert (value != null) : "Value is mandatory for sub code element";
        m_value = value;
        m_subCode = subCode;
    }

    public FaultSubCode getSubCode()
    {
        return m_subCode;
    }

    public void setSubCode(FaultSubCode subCode)
    {
        this.m_subCode = subCode;
    }

    public CharArrayReference getValue()
    {
        return m_value;
    }

    public void setValue(CharArrayReference value)
    {
        assert (value != null) : "Value is mandatory for sub code element";
        this.m_value = value;
    }
}
