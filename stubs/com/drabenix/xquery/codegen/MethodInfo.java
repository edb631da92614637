/* Stand-in for the host product's MethodInfo (xquery.codegen): names a static method of a ClassInfo by name,
 * parameter types and return type. The stand-in engine calls module functions through the module descriptor
 * (BuiltInModule), so nothing reads these back. */
package com.drabenix.xquery.codegen;

/**
 * A Java method callable from queries.
 */
public class MethodInfo {

    public MethodInfo(ClassInfo classInfo, String name, Class<?> returnType) {
    }

    public MethodInfo(ClassInfo classInfo, String name, Class<?> parameterType, Class<?> returnType) {
    }

    public MethodInfo(ClassInfo classInfo, String name, Class<?>[] parameterTypes, Class<?> returnType) {
    }
}
