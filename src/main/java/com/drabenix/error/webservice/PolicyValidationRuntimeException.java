/*
 * Counterpart of PolicyValidationException built on WebserviceRuntimeException. Both constructors
 * forward an error code, a detail string and an optional cause unchanged.
 */
package com.drabenix.error.webservice;

import com.drabenix.error.WebserviceRuntimeException;

public class PolicyValidationRuntimeException extends WebserviceRuntimeException
{

    public PolicyValidationRuntimeException(final String errorCode,
            final String detail)
    {
        super(errorCode, detail);
    }

    public PolicyValidationRuntimeException(final String errorCode,
            final String detail, final Throwable cause)
    {
        super(errorCode, detail, cause);
    }
}
