/*
 * Fixed-capacity LIFO pool: release pushes an instance into the next free slot and acquire pops
 * the most recently released one, clearing its slot. size counts filled slots from index zero, and
 * acquire and release keep every slot from size upward null.
 */
package app.pool;

public class ObjectPool<T> {
    public final Object[] items;
    public int size;

    public ObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxPoolSize];
    }

    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            @SuppressWarnings("unchecked") final T instance = (T) items[lastPooledIndex];
            items[lastPooledIndex] = null;
            size--;
            return instance;
        }
        // An empty pool returns null instead of creating an instance.
        return null;
    }

    public boolean release(T instance) {
        // The identity scan costs O(size) and rejects a second release of the same object, while
        // equal but distinct objects are accepted.
        for (int i = 0; i < size; i++) {
            if (items[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        // A full pool refuses the instance and reports false, so the caller keeps it.
        return false;
    }
}
