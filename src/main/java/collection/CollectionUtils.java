package collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Empty checks of collections and maps.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** Whether the collection is null or holds nothing. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Whether the collection holds at least one element. */
    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** Whether the map is null or holds nothing. */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** Whether the map holds at least one entry. */
    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /** Whether the map is null or holds nothing. */
    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** Whether the parameter map is unusable: null or empty. */
    public static boolean isInvalidParams(Map<?, ?> params) {
        return isMapEmpty(params);
    }

    /** Returns a copy of the collection as an ArrayList, so it can be iterated while the original changes. */
    public static <T> ArrayList<T> snapshot(Collection<T> collection) {
        return new ArrayList<>(collection);
    }
}
