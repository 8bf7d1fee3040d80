package com.torviria.core.utils;

import java.util.Collection;
import java.util.List;

/** Stand-in for the widget library's null-safe collection helpers. */
public final class VCollectionUtils {
    private VCollectionUtils() {
    }

    /** Size of a collection, 0 for null. */
    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /** Length of an array, 0 for null. */
    public static int size(Object[] a) {
        return a == null ? 0 : a.length;
    }

    /** Length of an array, 0 for null. */
    public static int size(float[] a) {
        return a == null ? 0 : a.length;
    }

    /** Length of an array, 0 for null. */
    public static int size(int[] a) {
        return a == null ? 0 : a.length;
    }

    /** Whether a collection is null or empty. */
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** The element at the index, null when out of range. */
    public static <T> T getItem(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** The element at the index, null when out of range. */
    public static <T> T getItem(T[] array, int index) {
        return array != null && index >= 0 && index < array.length ? array[index] : null;
    }

    /** The element at the index, the fallback when out of range. */
    public static <T> T getItem(T[] array, int index, T fallback) {
        return array != null && index >= 0 && index < array.length ? array[index] : fallback;
    }

    /** The element at the index, the fallback when out of range. */
    public static int getItem(int[] array, int index, int fallback) {
        return array != null && index >= 0 && index < array.length ? array[index] : fallback;
    }

    /** The element at the index, the fallback when out of range. */
    public static float getItem(float[] array, int index, float fallback) {
        return array != null && index >= 0 && index < array.length ? array[index] : fallback;
    }

    /** Adds all of "from" to "to" where both exist. */
    public static <T> void addAll(Collection<T> to, Collection<? extends T> from) {
        if (to != null && from != null) {
            to.addAll(from);
        }
    }

    /** Replaces the content of "to" with "from". */
    public static <T> void clearAndAddAll(Collection<T> to, Collection<? extends T> from) {
        if (to == null) {
            return;
        }
        to.clear();
        if (from != null) {
            to.addAll(from);
        }
    }

    /** The collection as an array. */
    public static <T> T[] toArray(Collection<T> c, T[] array) {
        return c == null ? array : c.toArray(array);
    }
}
