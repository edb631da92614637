/* Stand-in for the host product's UserNameInstanceFactory (server.names): the names of users, each
 * associated with the id of the user's document tig:///MVS/user/<name>. */
package com.drabenix.server.names;

/**
 * Gives user names.
 */
public class UserNameInstanceFactory {

    private static final UserNameInstanceFactory INSTANCE = new UserNameInstanceFactory();

    /** The collection of the user documents */
    private static final CollectionId USER_COLLECTION = new CollectionId("tig:///MVS/user");

    private UserNameInstanceFactory() {
    }

    public static UserNameInstanceFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param loginName a user's login name
     */
    public UserName getName(String loginName) {
        return new UserName(loginName);
    }

    /** The name of a user */
    public static final class UserName {

        private final String m_loginName;

        UserName(String loginName) {
            m_loginName = loginName;
        }

        /**
         * @return the id of the user's document
         */
        public Id getAssociatedId() {
            return new DocumentId(USER_COLLECTION, m_loginName);
        }

        public String toString() {
            return m_loginName;
        }
    }
}
