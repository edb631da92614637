/*
 * A fault code value plus an optional chain of sub codes. Only the no-argument constructor
 * defaults the value to the Receiver name; the other constructor stores whatever it is given, null
 * included.
 */
package com.drabenix.webservice.message;

import com.drabenix.util.CharArrayReference;

public class FaultCode
{
    private FaultSubCode m_subCode;
    private CharArrayReference m_value;

    public FaultCode()
    {
       //default value in case its not specified
       m_value = MessageConstants.FAULT_CODE_RECEIVER;
    }

    public FaultCode(FaultSubCode subCode, CharArrayReference value)
    {
        m_subCode = subCode;
        m_value = value;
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
        this.m_value = value;
    }
}
