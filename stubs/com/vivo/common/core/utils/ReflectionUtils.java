// Stand-in for the vendor widget core's reflection helper (com.vivo.common.core.utils.ReflectionUtils): calls the
// ROM's night-mode switch of a framework class when the framework has it.
package com.vivo.common.core.utils;

import java.lang.reflect.Method;

public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /** Calls setNightModeUseOf(int) of the named class on the target, when the framework has it. */
    public static void invokeWithInt(String className, Object target, int value) {
        try {
            Method method = Class.forName(className).getDeclaredMethod("setNightModeUseOf", int.class);
            method.setAccessible(true);
            method.invoke(target, value);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // the stock framework has no such switch
        }
    }
}
