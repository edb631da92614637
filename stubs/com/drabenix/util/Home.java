/* Stand-in for the host product's Home (util): the entry to the host's naming context, a
 * javax.naming.event.EventContext over the settings (ConfigurationManager) and the server's
 * UserTransaction. */
package com.drabenix.util;

import com.drabenix.server.transaction.TLUserTransaction;
import com.drabenix.util.config.ConfigurationManager;
import com.drabenix.util.config.ConfigurationProperties;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.event.EventContext;

/**
 * The naming context of the server. Names:
 * <ul>
 * <li><code>java:comp/UserTransaction</code>: a {@link TLUserTransaction};</li>
 * <li><code>Configuration.Configurable</code> (e.g. <code>WebservicesConfiguration.Globals</code>):
 * a <code>List</code> of {@link ConfigurationProperties}, one per instance of that configurable in
 * the settings;</li>
 * <li><code>Configuration.Configurable.instance</code>: rebinding a ConfigurationProperties there
 * writes its properties into that instance of the settings.</li>
 * </ul>
 * Only <code>lookup(String)</code>, <code>rebind(String, Object)</code> and <code>close()</code>
 * are supported; the other Context methods throw OperationNotSupportedException.
 */
public class Home {

    /** The JNDI name of the user transaction */
    private static final String USER_TRANSACTION = "java:comp/UserTransaction";

    private Home() {
    }

    /**
     * @return the naming context, an EventContext
     */
    public static Context getInitialContext() {
        return (EventContext) Proxy.newProxyInstance(Home.class.getClassLoader(),
            new Class<?>[] { EventContext.class }, Home::invoke);
    }

    /**
     * Runs a Context method called on the proxy.
     */
    private static Object invoke(Object proxy, Method method, Object[] args) throws NamingException {
        String name = method.getName();
        Class<?>[] types = method.getParameterTypes();
        if (name.equals("lookup") && types.length == 1 && types[0] == String.class) {
            return lookup((String) args[0]);
        }
        if (name.equals("rebind") && types.length == 2 && types[0] == String.class) {
            rebind((String) args[0], args[1]);
            return null;
        }
        if (name.equals("close") && types.length == 0) {
            return null;
        }
        if (name.equals("equals") && types.length == 1) {
            return proxy == args[0];
        }
        if (name.equals("hashCode") && types.length == 0) {
            return System.identityHashCode(proxy);
        }
        if (name.equals("toString") && types.length == 0) {
            return "Home naming context";
        }
        throw new OperationNotSupportedException("Context." + name + " is not supported");
    }

    private static Object lookup(String name) throws NamingException {
        if (name.equals(USER_TRANSACTION)) {
            return new TLUserTransaction();
        }
        List<ConfigurationProperties> list = ConfigurationManager.getInstance().getProperties(name);
        if (list == null) {
            throw new NameNotFoundException(name);
        }
        return list;
    }

    private static void rebind(String name, Object value) throws NamingException {
        int dot = name.lastIndexOf('.');
        if (!(value instanceof ConfigurationProperties) || dot < 0
            || !((ConfigurationProperties) value).getInstanceId().equals(name.substring(dot + 1))) {
            throw new OperationNotSupportedException("Cannot bind " + value + " to " + name);
        }
        if (!ConfigurationManager.getInstance().setProperties(name.substring(0, dot),
            (ConfigurationProperties) value)) {
            throw new NameNotFoundException(name);
        }
    }
}
