package com.evmerel.account.base.utils;

public final class AppState {
    /** Last checked state of the pad login pages' checkbox, written by their change listeners. */
    public boolean checkBoxState = false;

    public volatile static AppState instance;

    /**
     * Double-checked locking on a volatile field gives one instance per process. checkBoxState itself is
     * not guarded.
     */
    public static AppState getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (AppState.class){
                if (instance == null) {
                    instance = new AppState();
                }
                return instance;
            }
        }
    }
}
