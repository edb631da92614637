package com.drabenix.webservice.module;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.UriNotRelativeException;
import com.drabenix.error.webservice.WebserviceInvalidUriException;
import com.drabenix.error.webservice.WebserviceNameInvalidException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Strings;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.DefaultWebserverContext;
import com.drabenix.webservice.framework.WebService;
import com.drabenix.webservice.framework.WebServiceManager;
import com.drabenix.webservice.wsdl.WSDLProvider;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.XSAnyURI;
import com.drabenix.xml.types.XSBoolean;
import com.drabenix.xml.types.XSDayTimeDuration;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.common.URI;
import com.drabenix.xquery.generic.GenericSchemaDefinition;
import com.drabenix.xquery.io.EmptySequence;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.InputUtility;
import com.drabenix.xquery.io.ProxiedIOSequence;
import com.drabenix.xquery.module.BuiltInModule;

import java.util.Iterator;

/**
 *  Defines the functions in the xdms:modules:webservice extension module.
 */
public final class WebserviceFunctions extends BuiltInModule
{
    //###########################################################################
    //# DATA MEMBERS
    //###########################################################################
    private static final CharArrayReference MODULE_URI = new CharString( "xdms:modules:webservice" );

    /**
     * The instance is built eagerly when the class is first loaded, which reads
     * module-descriptor.xml.
     */
    private static final WebserviceFunctions INSTANCE = new WebserviceFunctions();

    //###########################################################################
    //# CONSTRUCTORS
    //###########################################################################
    /**
     * Private constructor.
     */
    private WebserviceFunctions()
    {
        // The descriptor is looked up next to this class. Whether a missing resource, and so a
        // null stream, is accepted depends on BuiltInModule.
        super( MODULE_URI, WebserviceFunctions.class.getResourceAsStream( "module-descriptor.xml" ) );
    }

    //###########################################################################
    //# CLASS METHODS
    //###########################################################################
    /**
     *  Returns a singleton instance of this class.
     */
    public static WebserviceFunctions getInstance()
    {
        return INSTANCE;
    }

    //###########################################################################
    //# OVERRIDDEN CLASS METHODS
    //###########################################################################
    /**
     * Returns the QueryRuntime as a runtimeObject for use in the other methods.
     * @param     runtime      a QueryRuntime
     * @param     name         unused
     * @param     moduleUri    unused
     * @return   Object       runtime
     */
    public Object begin( QueryRuntime runtime, String name, QName moduleUri )
    {
        // Every static function here casts this value back to QueryRuntime, so it must stay the
        // runtime itself.
        return runtime;
    }

    //###########################################################################
    //# INTERFACE METHODS
    //###########################################################################
    /**
     * Creates a webservice with the given name at the given relative location URI.
     * @param      runtimeObject  runtime object
     * @param      result         receives the result; emptied first
     * @param      name           webservice's name
     * @param      uri            the webservice's relative location URI
     * @param      xdmaInput      input sequence
     * @return    XSString       the result
     * @throws    TLException
     */
    public static XSString createWebservice( final Object runtimeObject,
                                                   final XSString result,
                                                   final XSString name,
                                                   final XSString uri,
                                                   final InputSequence xdmaInput ) throws TLException
    {
        // These are assertions only. With them disabled, a null argument fails with a
        // NullPointerException at makeEmpty or isEmpty.
        assert result != null;
        assert name != null;
        assert uri != null;
        assert !uri.isEmpty() : "Query engine should guarantee a non-empty value.";

        // The result is cleared before validation, so on any error or an empty name the caller
        // gets an empty string back.
        result.makeEmpty();
        // An empty name is not an error: the function quietly returns the empty result.
        if( !name.isEmpty() )
        {
            final QueryRuntime queryRuntime = (QueryRuntime)runtimeObject;
            // Per the assertion above, the query engine should never pass an empty URI. This
            // branch reports an invalid URI with an empty message if one arrives anyway.
            if( uri.length() == 0 )
            {
                queryRuntime.error( new WebserviceInvalidUriException( "" ));
            }
            else if( name.length() == 0 )
            {
                // This branch is reached only if isEmpty and a zero length disagree for the name.
                queryRuntime.error( new WebserviceNameInvalidException( name.toString() ));
            }
            else if( XSAnyURI.validate( uri ) && URI.isRelative( uri ) )
            {
                WebServiceManager.getInstance().
                    createWebservice( queryRuntime,
                                      result,
                                      name,
                                      uri,
                                      xdmaInput );
            }
            else
            {
                queryRuntime.error( new UriNotRelativeException( uri.toString() ));
            }
        }

        return result;
    }

    /**
     * Creates a webservice with the given include-chain and gateway flags;
     * all other options are false.
     * @param      runtimeObject  runtime object
     * @param      result         receives the result; emptied first
     * @param      name           webservice's name
     * @param      uri            the webservice's relative location URI
     * @param      includesChain  include-chain flag
     * @param      isGateway      gateway flag
     * @param      xdmInput       input sequence
     * @return    XSString       the result
     * @throws    TLException
     */
    public static XSString createWebservice( final Object runtimeObject,
                                                   final XSString result,
                                                   final XSString name,
                                                   final XSString uri,
                                                   final XSBoolean includesChain,
                                                   final XSBoolean isGateway,
                                                   final InputSequence xdmInput ) throws TLException
    {
        // permitsUsage, credentials, public and chain authentication are forced to false. Only the
        // include-chain and gateway flags come from the caller.
        return createWebservice( runtimeObject,
                                 result,
                                 name,
                                 uri,
                                 XSBoolean.FALSE,
                                 includesChain,
                                 isGateway,
                                 XSBoolean.FALSE,
                                 XSBoolean.FALSE,
                                 XSBoolean.FALSE,
                                 xdmInput );
    }

    /**
     * Creates a webservice with the given name at the given relative location URI,
     * using all webservice options.
     * @param      runtimeObject                runtime object
     * @param      result                       receives the result; emptied first
     * @param      name                         webservice's name
     * @param      uri                          the webservice's relative location URI
     * @param      permitsUsage                 permits-usage flag
     * @param      includesChain                include-chain flag
     * @param      isGateway                    gateway flag
     * @param      xdbmCredentialsEnabled       credentials flag
     * @param      isPublic                     public flag
     * @param      chainsRequireAuthenticaton   chain-authentication flag
     * @param      xdmInput                     input sequence
     * @return    XSString                     the result
     * @throws    TLException
     */
    public static XSString createWebservice( final Object runtimeObject,
                                                   final XSString result,
                                                   final XSString name,
                                                   final XSString uri,
                                                   final XSBoolean permitsUsage,
                                                   final XSBoolean includesChain,
                                                   final XSBoolean isGateway,
                                                   final XSBoolean xdbmCredentialsEnabled,
                                                   final XSBoolean isPublic,
                                                   final XSBoolean chainsRequireAuthenticaton,
                                                   final InputSequence xdmInput ) throws TLException
    {
        // Unlike the short overload, this one has no null or empty-URI assertions, but it still
        // returns an empty result for an empty name.
        result.makeEmpty();
        if( !name.isEmpty() )
        {
            final QueryRuntime queryRuntime = (QueryRuntime)runtimeObject;
            if( uri.length() == 0 )
            {
                queryRuntime.error( new WebserviceInvalidUriException( "" ));
            }
            else if( name.length() == 0 )
            {
                queryRuntime.error( new WebserviceNameInvalidException( name.toString() ));
            }
            else if( XSAnyURI.validate( uri ) && URI.isRelative( uri ) )
            {
                // Note the manager's argument order: permitsUsage and the input sequence come
                // before the other flags.
                WebServiceManager.getInstance().
                    createWebservice( queryRuntime,
                                      result,
                                      name,
                                      uri,
                                      permitsUsage,
                                      xdmInput,
                                      includesChain,
                                      isGateway,
                                      xdbmCredentialsEnabled,
                                      isPublic,
                                      chainsRequireAuthenticaton);
            }
            else
            {
                queryRuntime.error( new UriNotRelativeException( uri.toString() ));
            }
        }

        return result;
    }


    /**
     * Drops the webservice with the given name.
     * @param      runtimeObject     runtime object
     * @param      name              webservice's name
     * @return    XSBoolean         the manager's result, or empty if the name is empty
     * @throws TLException
     */
    public static XSBoolean dropWebservice( final Object runtimeObject,
                                                  final XSString name )
        throws TLException
    {
        // EMPTY, not FALSE, means no drop was attempted because the name was empty.
        XSBoolean result = XSBoolean.EMPTY;

        if( !name.isEmpty() )
        {
            // The name is trimmed before lookup, so surrounding whitespace does not change which
            // service is dropped.
            result = WebServiceManager.getInstance().
                        dropWebservice( (QueryRuntime)runtimeObject,
                                        Strings.trim( name ) );
        }
        return result;
    }

    /**
     * Lists all webservices.
     * @param    runtimeObject    runtime object
     * @return   InputSequence    the webservices
     * @throws   TLException
     */
    public static InputSequence listWebservices( final Object runtimeObject ) throws TLException
    {
        return WebServiceManager.getInstance().listWebservices(
             (QueryRuntime)runtimeObject );
    }

    /**
    * Returns the policy of a given webservice.
    * @param    runtimeObject  runtime object
    * @param    serviceName    webservice's name
    * @return   InputSequence  the policy, or an empty sequence if the name is empty
    * @throws   TLException
    */
    public static InputSequence getPolicy( final Object runtimeObject,
                                           final XSString serviceName ) throws TLException
    {
        // Only a non-null empty name short-circuits. A null name falls through to Strings.trim
        // with null.
        if( (serviceName != null) && (serviceName.isEmpty()) )
        {
            return EmptySequence.getInstance();
        }
        else
        {
            // The trimmed name is wrapped in a new XSString because the manager's getPolicy takes
            // an XSString.
            final XSString name = new XSString( Strings.trim( serviceName ));
            return WebServiceManager.getInstance().
                getPolicy( (QueryRuntime)runtimeObject, name );
        }
    }
    
    
    /**
     * Creates a webservice operation.
     * @param      runtimeObject   runtime object
     * @param      serviceName     webservice's name
     * @param      operationName   operation's name
     * @return    XSBoolean       the manager's result, or false if a name is empty
     * @throws TLException
     */
    public static XSBoolean createWebserviceOperation( final Object runtimeObject,
                                                             final XSString serviceName,
                                                             final XSString operationName  ) throws TLException
    {
        // FALSE here means that an empty service or operation name skipped the manager call.
        XSBoolean result = XSBoolean.FALSE;

        if( !serviceName.isEmpty() && !operationName.isEmpty() )
        {
            result = WebServiceManager.getInstance().
                        createWebserviceOperation( (QueryRuntime)runtimeObject,
                                                   Strings.trim( serviceName ),
                                                   Strings.trim( operationName ),
                                                   null );
        }

        return result;
    }

    /**
     * Creates a webservice operation bound to the given procedure.
     * @param      runtimeObject   runtime object
     * @param      serviceName     webservice's name
     * @param      operationName   operation's name
     * @param      procedureName   procedure's name
     * @return    XSBoolean       the result
     * @throws TLException
     */
    public static XSBoolean createWebserviceOperation( final Object runtimeObject,
                                                             final XSString serviceName,
                                                             final XSString operationName,
                                                             final XSString procedureName  ) throws TLException
    {
        // Delegates with a null xml argument.
        return createWebserviceOperation( runtimeObject,
                                          serviceName,
                                          operationName,
                                          procedureName,
                                          null );
    }

    /**
     * Creates a webservice operation bound to the given procedure.
     * @param      runtimeObject   runtime object
     * @param      serviceName     webservice's name
     * @param      operationName   operation's name
     * @param      procedureName   procedure's name; an empty value is passed on as null
     * @param      xml             passed on to the manager
     * @return    XSBoolean       the manager's result, or false if a name is empty
     * @throws TLException
     */
    public static XSBoolean createWebserviceOperation( final Object runtimeObject,
                                                             final XSString serviceName,
                                                             final XSString operationName,
                                                             final XSString procedureName,
                                                             final XSString xml  ) throws TLException
    {
        XSBoolean result = XSBoolean.FALSE;

        if( !serviceName.isEmpty() && !operationName.isEmpty() )
        {
            // An empty procedure name is passed as null. This check dereferences procedureName, so
            // a null procedure name fails here.
            final XSString proc = procedureName.isEmpty()? null : procedureName;
            result = WebServiceManager.getInstance().
                        createWebserviceOperation( (QueryRuntime)runtimeObject,
                                                   Strings.trim( serviceName ),
                                                   Strings.trim( operationName ),
                                                   proc,
                                                   xml );
        }

        return result;
    }

    /**
     * Drops a webservice operation.
     * @param      runtimeObject   runtime object
     * @param      serviceName     webservice's name
     * @param      operationName   operation's name
     * @return    XSBoolean       the manager's result, or false if a name is empty
     * @throws TLException
     */
    public static XSBoolean dropWebserviceOperation( final Object runtimeObject,
                                                           final XSString serviceName,
                                                           final XSString operationName  )
        throws TLException
    {
        XSBoolean result = XSBoolean.FALSE;

        // This overload passes null as the manager's last argument.
        if( !serviceName.isEmpty() && !operationName.isEmpty() )
        {
            result = WebServiceManager.getInstance().
                        dropWebserviceOperation( (QueryRuntime)runtimeObject,
                                                 Strings.trim( serviceName ),
                                                 Strings.trim( operationName ),
                                                 null );

        }

        return result;
    }

    /**
     * Drops a webservice operation.
     * @param    runtimeObject   runtime object
     * @param    serviceName     webservice's name
     * @param    opName          operation's name
     * @param    subName         passed on to the manager untrimmed
     * @return   XSBoolean       the manager's result, or false if a name is empty
     * @throws   TLException
     */
    public static XSBoolean dropWebserviceOperation( final Object runtimeObject,
                                                           final XSString serviceName,
                                                           final XSString opName,
                                                           final XSString subName  )
        throws TLException
    {
        XSBoolean result = XSBoolean.FALSE;

        // subName must also be non-empty, but it is passed on untrimmed, unlike the two names.
        if( !serviceName.isEmpty() && !opName.isEmpty() && !subName.isEmpty() )
        {
            result = WebServiceManager.getInstance().
                        dropWebserviceOperation( (QueryRuntime)runtimeObject,
                                                 Strings.trim( serviceName ),
                                                 Strings.trim( opName ),
                                                 subName );
        }

        return result;
    }

    /**
     * Lists the operations of a given webservice.
     * @param      runtimeObject   runtime object
     * @param      serviceName     webservice's name
     * @return    InputSequence   the operations, or an empty sequence if the name is empty
     * @throws TLException
     */
    public static InputSequence listWebserviceOperations( final Object runtimeObject,
                                                                final XSString serviceName  )
        throws TLException
    {
        InputSequence result = EmptySequence.getInstance();

        if( !serviceName.isEmpty() )
        {
            result = WebServiceManager.getInstance().
                        listWebserviceOperations( (QueryRuntime)runtimeObject,
                                                  serviceName.toString().trim() );

        }

        return result;
    }

    /**
     * Lists the operations of all webservices.
     * @param      runtimeObject   runtime object
     * @return    InputSequence   the operations
     * @throws TLException
     */
    public static InputSequence listWebserviceOperations( final Object runtimeObject )
        throws TLException
    {
        return WebServiceManager.getInstance().
                listWebserviceOperations( (QueryRuntime)runtimeObject );
    }

    /**
     * Returns the WSDL of a given webservice.
     * @param    runtimeObject  runtime object
     * @param    serviceName    webservice's name
     * @return   InputSequence  the WSDL, or an empty sequence if the name is empty
     */
    public static InputSequence getWsdl( final Object runtimeObject,
                                         final XSString serviceName )
    {
        InputSequence result = EmptySequence.getInstance();

        if( !serviceName.isEmpty() )
        {
            final QueryRuntime runtime = (QueryRuntime) runtimeObject;
            // The virtual schema definition is taken from the runtime at call time and is given to
            // the proxied sequence.
            final GenericSchemaDefinition virtualSchemaDocument = 
                InputUtility.getVirtualDefinition( runtime );
            // The WSDL is not built here. The returned sequence wraps a WSDLProvider for the
            // trimmed name.
            result = (InputSequence)new ProxiedIOSequence( runtime,
                                            new WSDLProvider( Strings.trim( serviceName ) ),
                                            virtualSchemaDocument );
        }

        return result;
    }

    /**
     * Alters the monitoring settings of a given webservice.
     * @param    runtimeObject        runtime object
     * @param    serviceName          webservice's name
     * @param    monitorDuration      monitoring duration
     * @param    groupTimeInterval    group time interval
     * @return   XSBoolean            false if both durations are empty, empty if the
     *                                name is empty, otherwise the manager's result
     * @throws   TLException
     */
    public static XSBoolean alterWebserviceMonitoring( final Object runtimeObject,
                                                              final XSString serviceName,
                                                              final XSDayTimeDuration monitorDuration,
                                                              final XSDayTimeDuration groupTimeInterval )
        throws TLException
    {
        XSBoolean result = XSBoolean.EMPTY;

        // Two empty durations give FALSE even when the name is empty. That check runs before the
        // name check, so FALSE takes priority over EMPTY.
        if ( monitorDuration.isEmpty() && groupTimeInterval.isEmpty() )
        {
            result = XSBoolean.FALSE;
        }
        else if( !serviceName.isEmpty() )
        {
            result = WebServiceManager.getInstance().alterWebserviceMonitoring(
                                        (QueryRuntime)runtimeObject,
                                        Strings.trim( serviceName ),
                                        monitorDuration,
                                        groupTimeInterval);
        }
        return result;
    }


    /**
     * Alters the monitoring settings of all webservices.
     * @param    runtimeObject        runtime object
     * @param    monitorDuration      monitoring duration
     * @param    groupTimeInterval    group time interval
     * @return   XSBoolean            false if both durations are empty, otherwise the manager's result
     * @throws   TLException
     */
    public static XSBoolean alterWebserviceMonitoring( final Object runtimeObject,
                                                       final XSDayTimeDuration monitorDuration,
                                                       final XSDayTimeDuration groupTimeInterval )
        throws TLException
    {
        XSBoolean result;
        
        // The same empty-duration rule applies here, and the manager is not called when both
        // durations are empty.
        if ( monitorDuration.isEmpty() && groupTimeInterval.isEmpty() )
        {
            result = XSBoolean.FALSE;
        }
        else
        {
            result = WebServiceManager.getInstance().alterWebserviceMonitoring(
                    (QueryRuntime)runtimeObject,
                    monitorDuration,
                    groupTimeInterval);
        }
        return result;
    }

    /**
     * Clears the monitoring data of all webservices.
     * @param    runtimeObject       runtime object
     * @return   XSBoolean           the manager's result
     * @throws TLException
     */
    public static XSBoolean clearWebserviceMonitoring( final Object runtimeObject )
        throws TLException
    {
        return WebServiceManager.getInstance().
            clearWebserviceMonitoring( (QueryRuntime)runtimeObject );
    }

    /**
     * Clears the monitoring data of a given webservice.
     * @param    runtimeObject       runtime object
     * @param    serviceName         webservice's name
     * @return   XSBoolean           the manager's result, or empty if the name is empty
     * @throws   TLException
     */
    public static XSBoolean clearWebserviceMonitoring( final Object runtimeObject,
                                                             final XSString serviceName )
        throws TLException
    {
        XSBoolean result = XSBoolean.EMPTY;

        if( !serviceName.isEmpty() )
        {
            result = WebServiceManager.getInstance().clearWebserviceMonitoring(
                (QueryRuntime)runtimeObject,
                Strings.trim( serviceName ) );
        }

        return result;
    }

    /**
     * Writes the monitoring information of all webservices.
     * @param    runtimeObject         runtime object
     * @param    output                the output sequence
     * @return   OutputSequence        the output sequence
     * @throws   TLException
     */
    public static OutputSequence listWebserviceMonitoring( final Object runtimeObject,
                                                                  final OutputSequence output )
        throws TLException
    {
        return WebServiceManager.getInstance().
            listWebserviceMonitoring( (QueryRuntime)runtimeObject,
                                      output );
    }

    /**
     * Writes the monitoring information of a given webservice.
     * @param    runtimeObject       runtime object
     * @param    output              the output sequence
     * @param    serviceName         webservice's name
     * @return   OutputSequence      the output sequence, unchanged if the name is empty
     * @throws   TLException
     */
    public static OutputSequence listWebserviceMonitoring( final Object runtimeObject,
                                                                 final OutputSequence output,
                                                                 final XSString serviceName )
        throws TLException
    {
        // With an empty name, nothing is written and the output is returned unchanged.
        if( !serviceName.isEmpty() )
        {
            return WebServiceManager.getInstance().
                listWebserviceMonitoring( (QueryRuntime)runtimeObject,
                                          output,
                                          Strings.trim( serviceName ) );
        }
        else
        {
            return output;
        }
    }
    
    /**
     * Writes the currently cached webservices.
     * @param      runtimeObject   runtime object
     * @param      output          the output sequence
     * @return    OutputSequence  the output sequence
     * @throws TLException
     */
    public static OutputSequence listWebserviceCache( final Object runtimeObject,
                                                            final OutputSequence output )
        throws TLException
    {
        // DefaultWebserverContext is looked up with a null argument. Each cached service writes
        // itself to the same output, in the cache's iteration order.
        for( final Iterator iterator = DefaultWebserverContext.getInstance(null).
                                       getWebServiceCache().
                                       iterator();
             iterator.hasNext(); )
        {
            final WebService nextWebService = (WebService)iterator.next();
            nextWebService.store( (QueryRuntime)runtimeObject, output );
        }

        return output;
    }
}
