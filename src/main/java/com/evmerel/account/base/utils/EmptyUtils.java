/*
 * Holds only a static method whose body is empty; calling it has no effect.
 */
package com.evmerel.account.base.utils;

public final class EmptyUtils {

    public static void doNothing() {
    }
}
