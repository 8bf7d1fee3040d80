/*
 * A static list that chains are built from, initialized with one OkHttpResInterceptor.
 */
package app.resource.okhttp;

import java.util.ArrayList;

public final class InterceptorRegistry {
    public static final ArrayList interceptors;

    static {
        ArrayList list = new ArrayList();
        interceptors = list;
        list.add(new OkHttpResInterceptor());
    }
}
