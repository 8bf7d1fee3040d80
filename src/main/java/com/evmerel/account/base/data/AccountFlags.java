package com.evmerel.account.base.data;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Named flags of the logged-in account that the main screen tests.
 */
public final class AccountFlags {
    /** The flags that are set. */
    private static final Set<String> FLAGS = Collections.synchronizedSet(new HashSet<>());

    private AccountFlags() {
    }

    /** Whether the flag of this name is set. */
    public static boolean isSet(String name) {
        return FLAGS.contains(name);
    }
}
