/* Stand-in for the host product's UserInstanceFactory (server.user): finds a user of the database
 * by name, from its document tig:///MVS/user/<name>. */
package com.drabenix.server.user;

import com.drabenix.error.TLException;
import com.drabenix.server.DocumentStore;
import com.drabenix.server.dataobjects.UserDescriptor;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.XMLStreamException;

/**
 * Reads users.
 */
public class UserInstanceFactory {

    /** The collection of the user documents */
    public static final String USER_COLLECTION = "tig:///MVS/user";

    private UserInstanceFactory() {
    }

    /**
     * @param name the user's login name
     * @return the user
     * @throws TLException if there is no such user or the user's document is not well-formed
     */
    public static UserDescriptor getUser(String name) throws TLException {
        byte[] document = name == null || name.isEmpty() || name.contains("/") ? null
            : DocumentStore.getInstance().read(USER_COLLECTION + "/" + name);
        if (document == null) {
            throw new TLException("server-user-00001", "No user " + name);
        }
        try {
            UserDescriptor user = UserDescriptor.unmarshal(
                new InputStreamReader(new ByteArrayInputStream(document), StandardCharsets.UTF_8));
            if (user.getLoginName() == null) {
                user.setLoginName(name);
            }
            return user;
        } catch (XMLStreamException e) {
            throw new TLException("server-user-00002", "The document of user " + name + " is not well-formed", e);
        }
    }
}
