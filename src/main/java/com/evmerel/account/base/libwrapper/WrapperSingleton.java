/*
 * Holds one lazily created instance, built on the first getInstance call under a class lock, with
 * a volatile field so other threads see it fully constructed.
 */
package com.evmerel.account.base.libwrapper;

/**
 * Lazily created singleton.
 */
public final class WrapperSingleton {
    public static volatile WrapperSingleton instance;

    public static WrapperSingleton getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (WrapperSingleton.class) {
            if (instance == null) {
                instance = new WrapperSingleton();
            }
        }
        return instance;
    }
}
