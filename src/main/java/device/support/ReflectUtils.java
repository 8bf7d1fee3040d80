/*
 * Finds and calls methods by reflection, searching up a class hierarchy and forcing access to
 * non-public members. The generic helpers return null on failure, except invokeMethod, which
 * throws when no method matches. A dedicated helper calls the platform's SystemProperties.get
 * without compile-time access to that class.
 */
package device.support;

import android.util.AndroidRuntimeException;

import logging.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtils {
    /**
     * Walks from cls up through its superclasses but never checks Object itself; returns null when
     * no declared method matches exactly.
     */
    public static Method findMethod(Class<?> cls, String str, Class<?>[] paramTypes) {
        while (cls != Object.class) {
            try {
                return cls.getDeclaredMethod(str, paramTypes);
            } catch (Exception e) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    /** Calls method on obj (null for a static one); null when there is no method or the call fails. */
    public static Object invoke(Object obj, Method method, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            method.setAccessible(true);
            return method.invoke(obj, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeMethod(Object obj, String str, Object... args) throws IllegalAccessException, InvocationTargetException {
        Class<?> cls = obj.getClass();
        Class<?>[] paramTypes = new Class[args.length];
        int length = args.length;
        for (int i = 0; i < length; i++) {
            // Maps Integer, Float, Double and Boolean arguments to their primitive types, so
            // invokeMethod(view, "setAlpha", 0.5f) looks up setAlpha(float); other wrapper types
            // stay boxed and a null argument throws here.
            if (args[i].getClass() == Integer.class) {
                paramTypes[i] = Integer.TYPE;
            } else if (args[i].getClass() == Float.class) {
                paramTypes[i] = Float.TYPE;
            } else if (args[i].getClass() == Double.class) {
                paramTypes[i] = Double.TYPE;
            } else if (args[i].getClass() == Boolean.class) {
                paramTypes[i] = Boolean.TYPE;
            } else {
                paramTypes[i] = args[i].getClass();
            }
        }
        Class<?> current = cls;
        Method method = null;
        // search the class hierarchy for the declared method
        while (current != Object.class) {
            try {
                method = current.getDeclaredMethod(str, paramTypes);
                if (method != null) {
                    break;
                }
            } catch (Exception e) {
            }
            current = current.getSuperclass();
        }
        if (method == null) {
            // Unlike findMethod, a miss here throws instead of returning null.
            throw new AndroidRuntimeException("can not find method: ".concat(str));
        }
        method.setAccessible(true);
        return method.invoke(obj, args);
    }

    public static Object invokeSystemPropertiesGet(Object... args) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Class<?>[] paramTypes = new Class[args.length];
            int length = args.length;
            for (int i = 0; i < length; i++) {
                // Parameter types come from the arguments' runtime classes, so two String
                // arguments select get(String, String); returns null when lookup or call fails.
                paramTypes[i] = args[i].getClass();
            }
            Method method = cls.getMethod("get", paramTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            AppLog.error("RefUtils", "invokeStaticMethod " + e.getMessage());
            return null;
        }
    }
}
