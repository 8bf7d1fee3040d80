package com.evmerel.account.base.data;

/**
 * Outlined string helper of the app.
 */
public final class b_2 {

    private b_2() {
    }

    /** Returns a builder holding first and then second. */
    public static StringBuilder c(Object first, Object second) {
        return new StringBuilder().append(first).append(second);
    }
}
