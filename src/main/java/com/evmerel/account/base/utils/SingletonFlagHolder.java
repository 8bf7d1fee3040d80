package com.evmerel.account.base.utils;

/**
 * Holds the process-wide flag that the login screens set when the privacy agreement was accepted
 * on a setup screen; ActivityStack clears it when the last screen closes.
 */
public final class SingletonFlagHolder {

    private static volatile SingletonFlagHolder instance;

    public boolean flag;

    /** The single holder of this process. */
    public static SingletonFlagHolder getInstance() {
        if (instance == null) {
            synchronized (SingletonFlagHolder.class) {
                if (instance == null) {
                    instance = new SingletonFlagHolder();
                }
            }
        }
        return instance;
    }
}
