/*
 * A Castor field handler that maps a Grant's permission object to and from its name string.
 * getValue() emits the name when marshalling, and setValue() turns a parsed string back into a
 * permission through TLSPermissionConstant.get.
 */
package com.drabenix.webservice.fieldhandlers;

import com.drabenix.server.security.TLSPermissionConstant;
import com.drabenix.webservice.dataobjects.Grant;

import org.exolab.castor.mapping.AbstractFieldHandler;

public class GrantFieldHandler extends AbstractFieldHandler {

    /**
     * @see org.exolab.castor.mapping.FieldHandler#getValue(java.lang.Object)
     */
    public Object getValue(Object target) throws IllegalStateException {
        // A null target yields null instead of throwing NullPointerException on the cast.
        if (target == null)
            return null;
		return ((Grant)target).getPermission().getName();
    }

    /**
     * @see org.exolab.castor.mapping.FieldHandler#newInstance(java.lang.Object)
     */
    public Object newInstance(Object parent) throws IllegalStateException {
        // Ignores the parent and always supplies the none permission as the default instance.
        return TLSPermissionConstant.NONE_PERMISSION;
    }

    /**
     * @see org.exolab.castor.mapping.AbstractFieldHandler#newInstance(java.lang.Object, java.lang.Object[])
     */
    public Object newInstance(Object parent, Object[] args)
            throws IllegalStateException {
        // Like the one-argument form, this ignores parent and args and returns the none
        // permission.
        return TLSPermissionConstant.NONE_PERMISSION;
    }

    /**
     * @see org.exolab.castor.mapping.FieldHandler#resetValue(java.lang.Object)
     */
    public void resetValue(Object target) throws IllegalStateException,
            IllegalArgumentException {
    }

    /**
     * @see org.exolab.castor.mapping.FieldHandler#setValue(java.lang.Object, java.lang.Object)
     */
    public void setValue(Object target, Object value)
            throws IllegalStateException, IllegalArgumentException {
		// A null value leaves the current permission untouched, and a non-String value fails the
		// cast with ClassCastException.
		if (null != value)		
			((Grant)target).setPermission(
						TLSPermissionConstant.get(
						(String)value ));
    }

}
