/*
 * Handles the username element inside a username token. It relies on the inherited-context base
 * class for element start, and its text callback casts the callback to the enclosing
 * UserNameTokenState and stores the username there.
 */
package com.drabenix.webservice.security.authentication;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.semtex.AbstractInheritedContextElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Class to handle callbacks with values for the usename
 */
public class UserNameHandler extends AbstractInheritedContextElementHandler {
    private static UserNameHandler INSTANCE = new UserNameHandler();
    public static UserNameHandler getInstance() {
        return INSTANCE;
    }

    private UserNameHandler() {
        super();
    }

    @Override
    public boolean isContentStreamingAllowed() {
        return false;
    }

    //Set the username in the UserNameTokenState object
    public void text (GlobalContext context, Object callback, CharArrayReference value, boolean continued) throws TLException {
        ((UserNameTokenState)callback).setUserName(value);
    }
}
