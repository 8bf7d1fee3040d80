/*
 * Builds its value once, on the first getInstance call, through createManager. Double-checked
 * locking on a volatile field makes concurrent callers receive the same object.
 */
package com.evmerel.account.base.utils;

import com.evmerel.account.base.data.UpdateTokenManager;

public abstract class LazyInstance<T> {
    private volatile T mInstance;

    public abstract UpdateTokenManager createManager();

    public final T getInstance() {
        if (mInstance == null) {
            synchronized (this) {
                if (mInstance == null) {
                    mInstance = (T) createManager();
                }
            }
        }
        return mInstance;
    }
}
