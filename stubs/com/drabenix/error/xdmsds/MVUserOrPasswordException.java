/* Stand-in for the host product's MVUserOrPasswordException (error.xdmsds): the MultiValue server
 * refused the user name or password of a request. */
package com.drabenix.error.xdmsds;

import com.drabenix.error.TLException;

/**
 * The MultiValue server refused the user name or password.
 */
public class MVUserOrPasswordException extends TLException {

    private static final long serialVersionUID = 1L;

    public MVUserOrPasswordException(String user) {
        super("xdmsds-mv-00001", "Invalid user or password: " + user);
    }
}
