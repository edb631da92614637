/*
 * Handles the password element inside a username token. startElement passes its caller through
 * unchanged, so the callback that reaches text is the UserNameTokenState created by
 * UserNameTokenHandler, and text stores the password in it.
 */
package com.drabenix.webservice.security.authentication;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Class to handle callbacks with values for the password
 */
public class PasswordHandler extends AbstractElementHandler {
    private static PasswordHandler INSTANCE = new PasswordHandler();
    public static PasswordHandler getInstance() {
        return INSTANCE;
    }

    private PasswordHandler() {
        super();
    }

    public boolean isContentStreamingAllowed() {
        return false;
    }

    @Override
    public Object startElement(GlobalContext context, Object caller, CharArrayReference startUri, QName startQName, SchemaComponent schComponent, Attributes attributes, boolean attributesStreaming) throws TLException {
        // Returning caller rather than a new object keeps the enclosing UserNameTokenState as the
        // callback for text. A different object here would break the cast in text.
        return caller;
    }

    //Set the password value in the UserNameTokenState object
    public void text (GlobalContext context, Object callback, CharArrayReference value, boolean continued) throws TLException {
        ((UserNameTokenState)callback).setPassword(value);
    }
}
