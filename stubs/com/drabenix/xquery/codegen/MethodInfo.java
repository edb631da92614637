/* Stand-in for the host product's MethodInfo (xquery.codegen): names a static method of a ClassInfo by name,
 * parameter types and return type. */
package com.drabenix.xquery.codegen;

import java.lang.reflect.Method;

/**
 * A Java method callable from queries.
 */
public class MethodInfo {

    private final ClassInfo m_classInfo;
    private final String m_name;
    private final Class<?>[] m_parameterTypes;
    private final Class<?> m_returnType;

    public MethodInfo(ClassInfo classInfo, String name, Class<?> returnType) {
        this(classInfo, name, new Class<?>[0], returnType);
    }

    public MethodInfo(ClassInfo classInfo, String name, Class<?> parameterType, Class<?> returnType) {
        this(classInfo, name, new Class<?>[] { parameterType }, returnType);
    }

    public MethodInfo(ClassInfo classInfo, String name, Class<?>[] parameterTypes, Class<?> returnType) {
        m_classInfo = classInfo;
        m_name = name;
        m_parameterTypes = parameterTypes;
        m_returnType = returnType;
    }

    /**
     * @return the method, or null if the class has none of that name and parameters
     */
    public Method getMethod() {
        try {
            return m_classInfo.getJavaClass().getMethod(m_name, m_parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public Class<?> getReturnType() {
        return m_returnType;
    }
}
