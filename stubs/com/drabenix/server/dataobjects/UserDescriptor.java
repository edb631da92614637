/* Stand-in for the host product's UserDescriptor (server.dataobjects): a user of the database, read
 * from the user's document tig:///MVS/user/<name>:
 * <user><login>name</login><encrypted-password>..</encrypted-password><group>admin</group>...</user>
 * (elements matched by local name). */
package com.drabenix.server.dataobjects;

import java.io.Reader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * A user: login name, password and groups.
 */
public class UserDescriptor {

    private String m_loginName;

    private String m_encryptedPassword;

    private GroupMembership m_groupMembership = new GroupMembership();

    public UserDescriptor() {
    }

    /**
     * Reads a user document.
     *
     * @throws XMLStreamException if the document is not well-formed
     */
    public static UserDescriptor unmarshal(Reader reader) throws XMLStreamException {
        UserDescriptor user = new UserDescriptor();
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        XMLStreamReader xml = factory.createXMLStreamReader(reader);
        int depth = 0;
        while (xml.hasNext()) {
            int event = xml.next();
            if (event == XMLStreamConstants.START_ELEMENT) {
                depth++;
                if (depth == 2) {
                    String name = xml.getLocalName();
                    String text = xml.getElementText().trim();
                    depth--;
                    if (name.equals("login")) {
                        user.m_loginName = text;
                    } else if (name.equals("encrypted-password")) {
                        user.m_encryptedPassword = text;
                    } else if (name.equals("group")) {
                        user.m_groupMembership.addGroup(text);
                    }
                }
            } else if (event == XMLStreamConstants.END_ELEMENT) {
                depth--;
            }
        }
        xml.close();
        return user;
    }

    public String getLoginName() {
        return m_loginName;
    }

    public void setLoginName(String loginName) {
        m_loginName = loginName;
    }

    /**
     * @return the encrypted password of the user document, null if none
     */
    public String getEncryptedPassword() {
        return m_encryptedPassword;
    }

    public GroupMembership getGroupMembership() {
        return m_groupMembership;
    }

    /**
     * @return the groups of the user, as the user's security groups
     */
    public GroupMembership getSecurityGroups() {
        return m_groupMembership;
    }
}
