/*
 * Builds the value on the first get with double-checked locking on a volatile field; if create
 * returns null, the next get tries again.
 */
package app.ui.util;

public abstract class LazySingleton<T> {
    public volatile T value;

    public abstract T create();

    public final T get() {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    this.value = create();
                }
            }
        }
        return this.value;
    }
}
