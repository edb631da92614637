/*
 * Starts and finishes a username token. startElement creates a UserNameTokenState, records it in
 * the context under USERNAME_TOKEN, and returns it, so the username and password handlers fill it
 * in. endElement then calls verify on it to open the user session. A second username token in the
 * same context is rejected.
 */
package com.drabenix.webservice.security.authentication;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.MutlipleUserNameTokenException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Class to handle callbacks with values for the usernametoken
 */
public class UserNameTokenHandler extends AbstractElementHandler {
    /**
     * This key holds the UserNameTokenState. verify sets it back to null on failure, and a
     * non-null value here blocks any later token.
     */
    public static String USERNAME_TOKEN = "UserNameToken";
    private static UserNameTokenHandler INSTANCE = new UserNameTokenHandler();
    public static UserNameTokenHandler getInstance() {
        return INSTANCE;
    }

    private UserNameTokenHandler() {
        super();
    }



    @Override
    public Object startElement(GlobalContext context, Object caller, CharArrayReference startUri, QName startQName, SchemaComponent schComponent, Attributes attributes, boolean attributesStreaming) throws TLException {
        UserNameTokenState state = (UserNameTokenState)context.get(USERNAME_TOKEN);
        // A state already present means an earlier token was seen. That is logged at error level
        // and thrown as MutlipleUserNameTokenException.
        if(state != null ){
            MutlipleUserNameTokenException mutlipleUserNameTokenException = new MutlipleUserNameTokenException();
            if(LogHandler.isLoggingEnabled(LogEvent.ERROR)){
                LogHandler.logException(mutlipleUserNameTokenException);
            }
            throw mutlipleUserNameTokenException;
        }else{
            state = new UserNameTokenState();
            context.set(USERNAME_TOKEN, state);
            return state;
        }

    }

    /**
     * Runs after the child elements, so the username and password are already set when verify
     * runs.
     */
    public void endElement(GlobalContext context, Object caller, Object callback) throws TLException {

        ((UserNameTokenState)callback).verify(context);
    }
}
