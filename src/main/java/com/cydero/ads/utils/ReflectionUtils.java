package com.cydero.ads.utils;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Reaches optional classes by name, so the code that uses them builds and runs without them.
 */
public final class ReflectionUtils {

    private static final String LOG_TAG = "ReflectionUtils";

    private ReflectionUtils() {}

    /**
     * Returns the class, or null when it is absent.
     */
    public static Class<?> getClassForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Calls the static method with these parameter types and returns its result; a missing method
     * or one that throws is logged and gives null.
     */
    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes,
                                            Object[] parameters) {
        try {
            Method method = clazz.getMethod(methodName, parameterTypes);
            return method.invoke(null, parameters);
        } catch (ReflectiveOperationException e) {
            Log.w(LOG_TAG, "Could not invoke " + clazz.getName() + "." + methodName, e);
            return null;
        }
    }
}
