/*
 * Creates a GlideModule by reflection from a fully qualified class name. Every lookup or
 * construction failure becomes an unchecked exception. The named class needs a no-argument
 * constructor reachable from here and must implement GlideModule, or a RuntimeException describing
 * the problem is thrown.
 */
package app.glide;

import com.bumptech.glide.module.GlideModule;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class GlideModuleLoader {

    public static GlideModule parseModule(String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        Object module;
        try {
            // throwInstantiationError always throws, so the bare throws after each call never run.
            // They are needed because the compiler cannot see that; without them, module would not
            // be definitely assigned where it is checked below.
            module = clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            throwInstantiationError(clazz, e);
            throw new RuntimeException();
        } catch (IllegalAccessException e) {
            throwInstantiationError(clazz, e);
            throw new RuntimeException();
        } catch (NoSuchMethodException e) {
            throwInstantiationError(clazz, e);
            throw new RuntimeException();
        } catch (InvocationTargetException e) {
            throwInstantiationError(clazz, e);
            throw new RuntimeException();
        }
        if (!(module instanceof GlideModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
        }
        return (GlideModule) module;
    }

    public static void throwInstantiationError(Class<?> clazz, ReflectiveOperationException e) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
    }
}
