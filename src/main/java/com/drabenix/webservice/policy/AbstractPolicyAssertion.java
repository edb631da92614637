/*
 * Holds the usage, preference and optional flag shared by policy assertion subclasses. Each
 * constructor fills these differently, and the getters only read them back.
 */
package com.drabenix.webservice.policy;

import com.drabenix.util.CharArrayReference;

public abstract class AbstractPolicyAssertion implements WSPolicyAssertion {
    protected CharArrayReference m_usage;
    protected int                m_preference;
    protected boolean            m_optional;

    public AbstractPolicyAssertion(CharArrayReference uri, int preference) {
        // With a URI, usage becomes the text after its first colon, so "wsp:Required" gives
        // "Required". With null, usage is USAGE_REQUIRED. Optional always starts false here.
        m_usage = (uri==null?USAGE_REQUIRED:uri.getSubSequence(uri.indexOf(':')+1, uri.getLength()));
        m_preference = preference;
        m_optional = false;
    }
    
    public AbstractPolicyAssertion(CharArrayReference uri) {
        // Unlike the two-argument constructor, this keeps the whole URI rather than trimming a
        // prefix, and it leaves m_preference at its default of 0.
        m_usage = (uri==null?USAGE_REQUIRED:uri.copy(true));
        m_optional = false;
    }
    
    public AbstractPolicyAssertion(boolean optional) {
        m_usage = USAGE_REQUIRED;
        m_optional = optional;
    }
    
    
    public boolean isOptional() {
        return m_optional;
    }

    
    public int getPreference() {
        return (m_preference);
    }
    
    
    public CharArrayReference getUsage() {
        return (m_usage);
    }

}
