package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Stand-in for the widget library's reflection helpers: plain java.lang.reflect, null on failure. */
public final class VReflectionUtils {
    private VReflectionUtils() {
    }

    /** Whether the build is an overseas one. */
    public static boolean isOverSeas() {
        return VRomVersionUtils.isOverSeas();
    }

    /** Sets the vendor night mode of a view ("setNightMode" where the ROM has it). */
    public static void setNightMode(View view, int mode) {
        invokeMethod(view, "setNightMode", new Class[]{int.class}, new Object[]{mode});
    }

    /** Sets the vendor night mode of a canvas ("setNightMode" where the ROM has it). */
    public static void setCanvasNightMode(Canvas canvas, int mode) {
        invokeMethod(canvas, "setNightMode", new Class[]{int.class}, new Object[]{mode});
    }

    /** Finds a method on the object's class or its superclasses; null when there is none. */
    public static Method getDeclaredMethod(Object target, String name, Class<?>... types) {
        if (target == null) {
            return null;
        }
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException | RuntimeException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** Calls the named method; returns its result, or null when it is missing or fails. */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        return invokeMethod(target, getDeclaredMethod(target, name, types), args);
    }

    /** Calls the named method; returns its result, or the fallback when it is missing or fails. */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args, Object fallback) {
        Method m = getDeclaredMethod(target, name, types);
        if (m == null) {
            return fallback;
        }
        try {
            return m.invoke(target, args);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Calls the method; returns its result, or null when it is missing or fails. */
    public static Object invokeMethod(Object target, Method method, Object[] args) {
        if (target == null || method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }

    /** Finds a field on the object's class or its superclasses; null when there is none. */
    public static Field getDeclaredField(Object target, String name) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException | RuntimeException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** Reads a field's value; null when it is missing. */
    public static Object getDeclaredFieldValue(Object target, String name) {
        Field f = getDeclaredField(target, name);
        try {
            return f != null ? f.get(target) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes a field's value where the field exists. */
    public static void setFieldValue(Object target, String name, Object value) {
        Field f = getDeclaredField(target, name);
        if (f != null) {
            try {
                f.set(target, value);
            } catch (Exception e) {
                // left unchanged
            }
        }
    }

    /** Creates an instance of the named class; null when it is missing. */
    public static Object newInstance(String className, Class<?>[] types, Object[] args) {
        try {
            Constructor<?> c = Class.forName(className).getDeclaredConstructor(types);
            c.setAccessible(true);
            return c.newInstance(args);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
