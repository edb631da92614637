/*
 * Base type for policy validation errors; it passes an error code, a detail string and an optional
 * cause straight to WebserviceException.
 */
package com.drabenix.error.webservice;

import com.drabenix.error.WebserviceException;

public class PolicyValidationException extends WebserviceException
{

    public PolicyValidationException(final String errorCode,
            final String detail)
    {
        super(errorCode, detail);
    }

    public PolicyValidationException(final String errorCode,
            final String detail, final Throwable cause)
    {
        super(errorCode, detail, cause);
    }

}
