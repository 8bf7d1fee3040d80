package com.evmerel.account.base.utils;

public final class AppState {
    public boolean flag = false;

    public volatile static AppState instance;

    /**
     * Double-checked locking on a volatile field gives one instance per process. flag itself is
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
