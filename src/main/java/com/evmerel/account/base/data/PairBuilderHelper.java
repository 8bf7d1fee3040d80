package com.evmerel.account.base.data;

/**
 * Outlined string helper of the app.
 */
public final class PairBuilderHelper {

    private PairBuilderHelper() {
    }

    /** Returns a builder holding first and then second. */
    public static StringBuilder builderOf2(Object first, Object second) {
        return new StringBuilder().append(first).append(second);
    }
}
