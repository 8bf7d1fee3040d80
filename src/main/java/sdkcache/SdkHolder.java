package sdkcache;

/**
 * Holds the face check's SDK instance while a check runs; ClearStaticRefsTask drops it when the
 * check is over.
 */
public final class SdkHolder {
    public static Object instance;
}
