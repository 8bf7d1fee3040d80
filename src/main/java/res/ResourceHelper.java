package res;

import android.util.TypedValue;

/** Resource lookup helpers: a per-thread TypedValue for reading resource values. */
public final class ResourceHelper {
    /** A TypedValue kept per thread, so lookups need not allocate one each time. */
    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();

    private ResourceHelper() {
    }
}
