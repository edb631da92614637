/*
 * Holds the text of a fault reason. The language is not stored: it always comes from the shared
 * English constant, so setReason changes only the text.
 */
package com.drabenix.webservice.message;

import com.drabenix.util.CharArrayReference;

public class FaultReason
{
    private CharArrayReference m_textElement;

    public FaultReason()
    {
    }

    public FaultReason(CharArrayReference text)
    {
        m_textElement = text;
    }

    public void setReason(CharArrayReference text)
    {
        m_textElement = text;
    }

    public CharArrayReference getReason()
    {
        return m_textElement;
    }

    public String getLangAttribute()
    {
        return MessageConstants.XML_LANG_ATTRIBUTE_VALUE;
    }
}
