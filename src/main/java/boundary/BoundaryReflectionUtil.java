package boundary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Gives the WebView provider's objects (reached as invocation handlers) the boundary interfaces
 * the app calls them through.
 */
public final class BoundaryReflectionUtil {
    private BoundaryReflectionUtil() {
    }

    /** Returns a proxy of the interface that hands every call to the handler; null for null. */
    public static <T> T cast(Class<T> type, InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        return type.cast(Proxy.newProxyInstance(BoundaryReflectionUtil.class.getClassLoader(),
                new Class<?>[]{type}, handler));
    }
}
